/*
 * Models store setup as states that each turn an action into the next state: account info,
 * weight-based shipping, store policies, then credit card processing for ProPay. Back returns one
 * step, and actions a step doesn't handle go to SetupState's own applyAction and then to State's.
 */
package com.gallelor.luci.state.setup

import com.gallelor.luci.api.models.propay.ProcessorType
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayState

sealed class SetupState : State {
    //Setup states
    class SetupAccountInfoState : SetupState() {
        /**
         * There is no Back case here, so Back from the first step goes to the shared handler.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is SetupActions.CompleteStoreInfo -> SetupWeightBasedShippingState()
            else -> super.applyAction(action)
        }
    }

    class SetupWeightBasedShippingState : SetupState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is SetupActions.Back -> SetupAccountInfoState()
                is SetupActions.CompleteWeightBasedShipping -> SetupStorePoliciesState()
                else -> super.applyAction(action)
            }
        }
    }

    class SetupStorePoliciesState: SetupState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is SetupActions.Back ->  SetupWeightBasedShippingState()
                is SetupActions.CompletePolicies -> {
                    // ProPay leads to the credit card step; every other processor type skips it
                    // and moves on to loading orders.
                    when(action.processorType) {
                        ProcessorType.ProPay -> AcceptCreditCardProcessingSetup()
                        else -> OrdersState.LoadingOrdersState()
                    }
                }
                else -> super.applyAction(action)
            }
        }
    }

    class AcceptCreditCardProcessingSetup() : SetupState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is SetupActions.Back ->  SetupStorePoliciesState()
                is SetupActions.SetupCreditCardProcessing ->  ProPayState.DisclaimerState(this)
                else -> super.applyAction(action)
            }
        }
    }

    override fun applyAction(action: Actions): State = when (action) {
        is GlobalActions.StartSetup -> this
        else -> super.applyAction(action)
    }
}
