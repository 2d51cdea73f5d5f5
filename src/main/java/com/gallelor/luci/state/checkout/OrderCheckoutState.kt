/*
 * Models checkout as a state machine of immutable states. Each state maps an incoming action to
 * the next state, and any action it does not match falls through to the State default. Most states
 * hold the state they were entered from, so Cancel returns or rebuilds that earlier state, which
 * gives the flow its back navigation. A typical path goes from payment selection through optional
 * shipping and billing entry to order confirmation, where ContinueCheckout picks the payment
 * screen from the CheckoutType. Payment then ends at ReceiptState, either directly or after
 * signature capture.
 */
package com.gallelor.luci.state.checkout

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayState

sealed class OrderCheckoutState : State {
    /**
     * This is the entry point of checkout. previousState is the screen that checkout was opened
     * from, and CancelCheckout returns it unchanged.
     */
    class PaymentSelectionState(val order: Order, val previousState: State) : OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                action is OrderCheckoutActions.CancelCheckout -> previousState
                action is OrderCheckoutActions.BeginManualCardCheckout -> ManualCardState(order, this, action.paymentFormUrl)
                // The action's checkoutType is asserted non-null. The shipping step keeps this
                // selection state so that its Cancel returns here.
                action is OrderCheckoutActions.BeginAddingShippingAddress -> EnterShippingAddressState(action.order, action.checkoutType!!, this)
                // This branch uses this state's order, not the order the action carries.
                action is OrderCheckoutActions.BeginAddingBillingAddress -> EnterBillingAddressState(order, action.checkoutType, this)
                // The action's order must be non-null. Confirmation keeps this state, so its
                // Cancel comes back here.
                action is OrderCheckoutActions.BeginOrderConfirmationCheckout -> OrderConfirmationState(action.order!!, action.type, this)
                // ProPay setup leaves checkout for ProPayState.DisclaimerState and hands it this
                // state.
                action is OrderCheckoutActions.SetupProPay -> ProPayState.DisclaimerState(this)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * previousState is the state a rebuilt confirmation step should return to, so Cancel recreates
     * OrderConfirmationState with it and with ManualCardCheckout.
     */
    class ManualCardState(val order: Order, val previousState: State, val paymentFormUrl: String) : OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                action is OrderCheckoutActions.Cancel -> OrderConfirmationState(order, CheckoutType.ManualCardCheckout, previousState)
                // A new form URL replaces only the URL and keeps the same order and previousState.
                action is OrderCheckoutActions.BeginManualCardCheckout -> ManualCardState(order, previousState, action.paymentFormUrl)
                // The details id becomes the transactionId of signature capture.
                action is OrderCheckoutActions.EnterCardDetails -> SignatureCaptureState(order, action.detailsId)
                else -> super.applyAction(action)
            }
        }
    }

    class SwipeCardState(val order: Order, val previousState: State) : OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                action is OrderCheckoutActions.Cancel -> OrderConfirmationState(order, CheckoutType.SwipeCheckout, previousState)
                // The card reader id is passed on as the transactionId of signature capture.
                action is OrderCheckoutActions.SwipeCard -> SignatureCaptureState(order, action.cardReaderId)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * previousState is typed as the device chooser so that Cancel can skip past it to the state
     * the chooser was entered from.
     */
    class ProPayCardSwipeCheckoutState(val order: Order, val previousState: ProPaySwitchDevicesState) : OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                action is OrderCheckoutActions.Cancel -> previousState.previousState
                // The transaction id from ProPay is carried into signature capture.
                action is OrderCheckoutActions.PersistTransaction -> SignatureCaptureState(order, action.transactionId)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * This state has two separate exits. CancelCheckout returns straight to previousState, while
     * Cancel rebuilds the confirmation step for ProPayCardSwipeCheckout.
     */
    class ProPaySwitchDevicesState(val order: Order, val previousState: State) : OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                action is OrderCheckoutActions.CancelCheckout -> previousState
                action is OrderCheckoutActions.Cancel -> OrderConfirmationState(order, CheckoutType.ProPayCardSwipeCheckout, previousState)

                // Passing this lets the swipe screen's Cancel reach past the chooser.
                action is OrderCheckoutActions.ChooseDevice -> ProPayCardSwipeCheckoutState(order, this)
                // The not-found screen keeps this chooser, so both retry and cancel come straight
                // back to it.
                action is OrderCheckoutActions.DeviceNotFound -> ProPayDeviceNotFoundState(this)
                action is OrderCheckoutActions.UpdateCardReader -> {
                    // Only two previous states are handled. After PaymentSelectionState, the
                    // reader update returns to it. After EnterShippingAddressState, it returns to
                    // the state shipping was entered from. Any other previous state falls through
                    // to the default.
                    when(previousState) {
                        is OrderCheckoutState.PaymentSelectionState -> UpdateCardReaderState(order, previousState)
                        is OrderCheckoutState.EnterShippingAddressState -> UpdateCardReaderState(order, previousState.previousState)
                        else -> super.applyAction(action)
                    }
                }
                else -> super.applyAction(action)
            }
        }

        val switchingEnabled: Boolean = true
    }

    class AcceptCashState(val order: Order, val previousState: State): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                // Cash needs no signature, so accepting cash goes directly to the receipt.
                action is OrderCheckoutActions.Cancel -> OrderConfirmationState(order, CheckoutType.CashCheckout, previousState)
                action is OrderCheckoutActions.AcceptCash -> ReceiptState(order)
                else -> super.applyAction(action)
            }
        }
    }

    class AcceptCheckState(val order: Order, val previousState: State): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                // Cancel rebuilds confirmation with CheckCheckout, and accepting the check goes
                // directly to the receipt.
                action is OrderCheckoutActions.Cancel -> OrderConfirmationState(order, CheckoutType.CheckCheckout, previousState)
                action is OrderCheckoutActions.AcceptCheck -> ReceiptState(order)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Every card path reaches this state carrying the id its previous step produced. Both Cancel
     * and SignOrder lead to the receipt.
     */
    class SignatureCaptureState(val order: Order, val transactionId: Int): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return if (action is OrderCheckoutActions.Cancel || action is OrderCheckoutActions.SignOrder) {
                ReceiptState(order)
            } else if (action is OrderCheckoutActions.SignatureError){
                // An error screen is shown that then leads on to the receipt, with a null title or
                // message replaced by an empty string.
                GlobalState.ErrorState(action.message.orEmpty(), action.title.orEmpty(), ReceiptState(order))
            } else {
                super.applyAction(action)
            }
        }
    }

    class ProPayDeviceNotFoundState(val previousState: ProPaySwitchDevicesState): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return when {
                // Retry and Cancel both return the same chooser instance, with its order and
                // previousState intact.
                action is OrderCheckoutActions.RetryDeviceScan -> previousState
                action is OrderCheckoutActions.Cancel -> previousState
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * previousState is the screen to go back to. It is also handed to whichever payment state
     * follows, so their Cancel can rebuild this step.
     */
    class  OrderConfirmationState(val order: Order, val checkoutType: CheckoutType, val previousState: State): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return if (action is OrderCheckoutActions.Cancel) {
                // Address states are rebuilt so they carry this step's checkoutType. For example,
                // a shipping step entered with CashCheckout and confirmed as SwipeCheckout comes
                // back as EnterShippingAddressState with SwipeCheckout. Shipping takes this step's
                // order, while billing keeps its own.
                when (previousState) {
                    is EnterShippingAddressState -> EnterShippingAddressState(order, checkoutType, previousState.previousState)
                    is EnterBillingAddressState -> EnterBillingAddressState(previousState.order, checkoutType, previousState.previousState)
                    else -> previousState
                }
            } else if (action is OrderCheckoutActions.ContinueCheckout) {
                // The when covers every subclass of the sealed CheckoutType, so adding a type
                // needs a new branch here. ManualCardCheckout stays on this state, because its
                // form is opened by BeginManualCardCheckout instead.
                when (checkoutType) {
                    is CheckoutType.ManualCardCheckout -> this
                    is CheckoutType.ProPayCardSwipeCheckout -> ProPaySwitchDevicesState(order, previousState)
                    is CheckoutType.CheckCheckout -> AcceptCheckState(order, previousState)
                    is CheckoutType.SwipeCheckout -> SwipeCardState(order, previousState)
                    is CheckoutType.CashCheckout -> AcceptCashState(order, previousState)
                }
            } else if (action is OrderCheckoutActions.BeginManualCardCheckout) {
                // The manual card form gets this step's previousState, so its Cancel can rebuild
                // this confirmation step.
                ManualCardState(order, previousState, action.paymentFormUrl)
            } else {
                super.applyAction(action)
            }
        }
    }

    class EnterShippingAddressState(val order: Order, val checkoutType: CheckoutType, val previousState: OrderCheckoutState): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return if (action is OrderCheckoutActions.Cancel) {
                previousState
            } else if (action is OrderCheckoutActions.BeginAddingBillingAddress) {
                // The billing step keeps a fresh shipping state built with the action's order.
                // Billing takes this step's checkoutType, not the one the action carries.
                EnterBillingAddressState(action.order, checkoutType, EnterShippingAddressState(action.order, checkoutType, previousState))
            } else if (action is OrderCheckoutActions.BeginOrderConfirmationCheckout) {
                // The action's order must be non-null. The confirmation type comes from the
                // action, while the rebuilt shipping state keeps its own checkoutType.
                OrderConfirmationState(action.order!!, action.type, EnterShippingAddressState(action.order, checkoutType, previousState))
            } else {
                super.applyAction(action)
            }
        }
    }

    class EnterBillingAddressState(val order: Order, val checkoutType: CheckoutType, val previousState: OrderCheckoutState): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            return if (action is OrderCheckoutActions.Cancel) {
                // Shipping is rebuilt with this step's order and type. PaymentSelectionState is
                // rebuilt as a copy with its own order and previous state. Any other previous
                // state is returned as is.
                if (previousState is EnterShippingAddressState)
                    EnterShippingAddressState(order, checkoutType, previousState.previousState)
                else if (previousState is PaymentSelectionState)
                    PaymentSelectionState(previousState.order, previousState.previousState)
                else previousState
            } else if (action is OrderCheckoutActions.BeginOrderConfirmationCheckout) {
                // The action's order must be non-null. The rebuilt billing state keeps its own
                // checkoutType.
                OrderConfirmationState(action.order!!, action.type, EnterBillingAddressState(action.order, checkoutType, previousState))
            } else {
                super.applyAction(action)
            }
        }
    }

    class ReloadHandKeyState(val order: Order, val previousState: State): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            // Only BeginManualCardCheckout is handled here; it opens the manual card form with the
            // stored previousState.
            return if (action is OrderCheckoutActions.BeginManualCardCheckout) {
                ManualCardState(order, previousState, action.paymentFormUrl)
            } else {
                super.applyAction(action)
            }
        }
    }

    class UpdateCardReaderState(order: Order, val previousState: State): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            // Cancel returns to the state that the device chooser resolved when it created this
            // state.
            return if (action is OrderCheckoutActions.Cancel) {
                previousState
            } else {
                super.applyAction(action)
            }
        }
    }

    class ReceiptState(val order: Order): OrderCheckoutState() {
        override fun applyAction(action: Actions): State {
            // AcceptReceipt replaces the whole checkout chain with OrdersState.LoadingOrdersState,
            // so no earlier checkout state is reachable from it.
            return if (action is OrderCheckoutActions.AcceptReceipt) {
                OrdersState.LoadingOrdersState()
            } else {
                super.applyAction(action)
            }
        }
    }
}
