/*
 * applyAction is the default transition function for all states: it maps an action to the next
 * state. Its branches are tried in order and the first match wins. Barcode and error states
 * receive the current state as their origin. Any action that no branch matches leaves the state
 * unchanged.
 */
package com.gallelor.luci.state.interfaces

import com.gallelor.luci.state.barcode.BarcodeState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.global.StaticAction
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.auth.AuthState

interface State {
    fun applyAction(action: Actions) : State {
        return when {
            // Back on a Backable whose previousState is null keeps the current state.
            this is Backable && action == GlobalActions.Back -> this.previousState ?: this

            action is GlobalActions.ScanBarcode -> {
                BarcodeState.BarcodeScanningState(this)
            }

            action is GlobalActions.ApiError -> {
                GlobalState.ApiErrorState(
                    action.error,
                    this
                )
            }
            action is GlobalActions.PaymentProcessorError -> {
                GlobalState.PaymentProcessorErrorState(
                    action.error,
                    this
                )
            }

            // An error that arrives while an ErrorState or ApiErrorState is already shown is
            // dropped rather than stacked.
            action is GlobalActions.Error -> when (this) {
                is GlobalState.ErrorState -> this
                is GlobalState.ApiErrorState -> this
                else -> GlobalState.ErrorState(action.message.orEmpty(), action.title.orEmpty(), this)
            }

            action is GlobalActions.Authenticate -> when (this) {
                is AuthState -> {
                    val tenantId = action.userInfo.tenantId
                    val storeId = action.userInfo.storeId
                    val bundle = action.bundle

                    val safeTenantId = bundle?.getString("TenantId")?.toIntOrNull()
                    val safeStoreId = bundle?.getString("StoreId")?.toIntOrNull()

                    // True when either bundle id is missing, is not numeric or differs from
                    // userInfo, for example TenantId "7" against a userInfo tenantId of 8.
                    val notLoggedIn = safeTenantId == null || tenantId != safeTenantId || safeStoreId == null || storeId != safeStoreId

                    when {
                        notLoggedIn -> OrdersState.LoadingOrdersState()
                        // an OrderId in the bundle jumps straight to that order
                        bundle != null && bundle.getString("OrderId")?.toIntOrNull() != null -> {
                            // For example, matching ids plus OrderId "42" yield
                            // GloballyJumpToOrderDetailState(42).
                            OrdersState.GloballyJumpToOrderDetailState(bundle.getString("OrderId")!!.toInt())
                        }
                        else -> OrdersState.LoadingOrdersState() // jump to default orders
                    }
                }
                else -> this

            }

            action is GlobalActions.VisitUrl -> GlobalState.VisitingUrl(action.url, action.returnAction)

            // A StaticAction carries its target state and replaces the current one outright.
            action is StaticAction -> action.state

            else -> this
        }
    }

}
