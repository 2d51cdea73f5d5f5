/*
 * Defines the actions that the checkout states react to. Each subclass carries only the data its
 * transition needs: an order with a checkout type for the address and confirmation steps, a form
 * URL for manual card entry, or an integer id for the card and transaction steps. Most subclasses
 * carry no data and are matched by type alone.
 */
package com.gallelor.luci.state.checkout

import android.graphics.Bitmap
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.interfaces.Actions

sealed class OrderCheckoutActions : Actions {
    /**
     * The order is declared nullable, but every state that handles this action asserts it
     * non-null, so it must be set when the action is dispatched.
     */
    class BeginOrderConfirmationCheckout(val order: Order?, val type: CheckoutType) : OrderCheckoutActions()
    class BeginManualCardCheckout(val paymentFormUrl: String) : OrderCheckoutActions()
    class BeginAddingBillingAddress(val order: Order, val checkoutType: CheckoutType) : OrderCheckoutActions()
    /**
     * The checkout type is declared nullable, but PaymentSelectionState asserts it non-null when
     * it handles this action.
     */
    class BeginAddingShippingAddress(val order: Order, val checkoutType: CheckoutType?) : OrderCheckoutActions()

    class Cancel : OrderCheckoutActions()
    class CancelCheckout : OrderCheckoutActions()
    class ContinueCheckout() : OrderCheckoutActions()

    class SetupProPay() : OrderCheckoutActions()

    class ChooseDevice() : OrderCheckoutActions()
    class DeviceNotFound() : OrderCheckoutActions()
    class RetryDeviceScan() : OrderCheckoutActions()
    class UpdateCardReader() : OrderCheckoutActions()
    class FinishHandOff() : OrderCheckoutActions()

    class AcceptCash() : OrderCheckoutActions()
    class AcceptCheck() : OrderCheckoutActions()
    class AcceptReceipt() : OrderCheckoutActions()
    class EnterCardDetails(val detailsId: Int) : OrderCheckoutActions()
    class SwipeCard(val cardReaderId: Int) : OrderCheckoutActions()

    class PersistTransaction(val transactionId: Int) : OrderCheckoutActions()

    class SignOrder(signature: Bitmap) : OrderCheckoutActions()

    /**
     * Both texts are optional, and SignatureCaptureState replaces a null with an empty string.
     */
    class SignatureError(
        val title: String?,
        val message: String?) : OrderCheckoutActions()

}
