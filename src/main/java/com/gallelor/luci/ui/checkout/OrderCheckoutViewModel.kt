/*
 * Drives order checkout: each public method takes the current checkout state from the state
 * machine, calls the payments repository for that step and, on success, dispatches a checkout
 * action so the state machine moves on. Several methods first check that the current state has the
 * expected type and return without doing anything if it does not. Failures go through handleError,
 * except that non-authentication signature failures dispatch a signature error with localized
 * text. At construction a subscription reruns manual card checkout whenever the state becomes
 * ReloadHandKeyState.
 */
package com.gallelor.luci.ui.checkout

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.PaymentsRepository
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.launchIfNotActive
import com.gallelor.luci.model.pos.CardData
import com.gallelor.luci.state.checkout.CheckoutType
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.wayroo.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OrderCheckoutViewModel(
    val stateMachine: StateMachine,
    val paymentsRepository: PaymentsRepository,
    val context: Context
) : ViewModel() {
    /**
     * Shared by every method: each reads its value once, before launching, so the coroutine works
     * from a snapshot even if the state changes while the request runs.
     */
    val stateFlow: StateFlow<State> = stateMachine.state
    init {
        // Reloading the hand-key form requests a fresh payment form URL
        stateMachine.subscribeForever(viewModelScope) {
            if (it is OrderCheckoutState.ReloadHandKeyState) {
                checkoutWithCardManually()
            }
        }
    }

    fun captureSwipe(ccData: CardData.CreditCardSwipeData) {
        // Only a SignatureCaptureState-free swipe step is valid here: any state other than
        // SwipeCardState returns without submitting the swipe.
        val stateValue = (stateFlow.value as? OrderCheckoutState.SwipeCardState) ?: return
        // Launched through launchIfNotActive keyed by this method's own reference, unlike the
        // plain launch used in finalizeOrder, addAddress and setSignature.
        viewModelScope.launchIfNotActive(
            this::captureSwipe
        ) {
            when (val response =
                paymentsRepository.submitCardSwipe(
                    stateValue.order.orderId,
                    ccData.ksn,
                    ccData.encryptedTrack
                )) {
                is ApiResponse.Success -> {
                    // The payment id returned by the server is what the state machine carries
                    // forward from a successful swipe.
                    stateMachine.dispatch(OrderCheckoutActions.SwipeCard(response.body.paymentId))
                }
                else -> {
                    handleError(response)
                }
            }
        }
    }

    fun checkoutWithCardManually(then: ((String) -> Unit)? = null) {
        val stateValue = stateFlow.value
        // These four states carry an order from which a payment form can be requested; any other
        // state returns before a request is made.
        val order = when (stateValue) {
            is OrderCheckoutState.PaymentSelectionState -> stateValue.order
            is OrderCheckoutState.OrderConfirmationState -> stateValue.order
            is OrderCheckoutState.ManualCardState -> stateValue.order
            is OrderCheckoutState.ReloadHandKeyState -> stateValue.order
            else -> return
        }
        viewModelScope.launch {
            // Requires the order's amountDue and billingAddress to be set; the billing address is
            // normally filled in through addAddress before this step.
            val paymentIntent = paymentsRepository.createPaymentFormUrl(
                order.amountDue!!,
                order.billingAddress!!,
                order.orderId
            )
            when (paymentIntent) {
                is ApiResponse.Success -> {
                    stateMachine.dispatch(
                        OrderCheckoutActions.BeginManualCardCheckout(
                            paymentIntent.body.paymentFormUrl
                        )
                    )
                    // The optional callback gets the same form URL, only after the dispatch and
                    // never when the request fails.
                    then?.invoke(paymentIntent.body.paymentFormUrl)
                }
                else -> {
                    handleError(paymentIntent)
                }
            }
        }
    }

    fun finalizeOrder(order: Order, checkoutType: CheckoutType) {
        viewModelScope.launch {
            // Has no state check: the caller supplies the order and checkout type directly.
            val updatedOrder = paymentsRepository.updateOrder(order)
            when (updatedOrder) {
                is ApiResponse.Success -> {
                    stateMachine.dispatch(
                        OrderCheckoutActions.BeginOrderConfirmationCheckout(
                            updatedOrder.body.copy(billingAddress = order.billingAddress),
                            checkoutType
                        )
                    )
                }
                else -> {
                    handleError(updatedOrder)
                }
            }
        }
    }

    fun addAddress(
        type: CheckoutType,
        isBillingAddress: Boolean,
        order: Order
    ) {
        // finalizeOrder starts its own coroutine, so this launch only chooses which path to take.
        viewModelScope.launch {
            // Manual card checkout needs a billing address. For example, with isBillingAddress
            // true, the order is finalized with shipToAddress copied into billingAddress. With it
            // false, the state machine moves to entering a separate billing address. Other
            // checkout types are finalized unchanged.
            if (type is CheckoutType.ManualCardCheckout) {
                if (isBillingAddress) {
                    // The shipping address doubles as the billing address
                    finalizeOrder(order.copy(billingAddress = order.shipToAddress), type)
                } else {
                    stateMachine.dispatch(
                        OrderCheckoutActions.BeginAddingBillingAddress(
                            order,
                            type
                        )
                    )
                }
            } else {
                finalizeOrder(order, type)
            }
        }
    }

    fun manualCheckout(token: String) {
        val stateValue = stateFlow.value
        if (stateValue is OrderCheckoutState.ManualCardState) {
            viewModelScope.launchIfNotActive(this::manualCheckout) {
                // Order id and billing address come from the ManualCardState snapshot, and the
                // billing address must be non-null. The token is passed through as given.
                val orderId = stateValue.order.orderId
                when (val payment =
                    paymentsRepository.createManualCardPayment(
                        orderId,
                        token,
                        stateValue.order.billingAddress!!
                    )) {
                    is ApiResponse.Success -> {
                        stateMachine.dispatch(
                            OrderCheckoutActions.EnterCardDetails(payment.body.paymentId)
                        )
                    }
                    else -> {
                        handleError(payment)
                    }
                }
            }
        }
    }

    fun payWithCash() {
        val stateValue = stateFlow.value
        if (stateValue is OrderCheckoutState.AcceptCashState) {
            viewModelScope.launchIfNotActive(this::payWithCash) {
                // Only the order id is sent; the AcceptCash action carries no payment data.
                val response = paymentsRepository.acceptCashPayment(stateValue.order.orderId)
                when (response) {
                    is ApiResponse.Success -> {
                        stateMachine.dispatch(OrderCheckoutActions.AcceptCash())
                    }
                    else -> {
                        handleError(response)
                    }
                }
            }
        }
    }

    fun payWithCheck(checkNumber: String) {
        val stateValue = stateFlow.value
        if (stateValue is OrderCheckoutState.AcceptCheckState) {
            // The check number is sent as given.
            viewModelScope.launchIfNotActive(this::payWithCheck) {
                val response =
                    paymentsRepository.acceptCheckPayment(
                        stateValue.order.orderId,
                        checkNumber
                    )
                when (response) {
                    is ApiResponse.Success -> {
                        val checkId = response.body.paymentId
                        // AcceptCheck carries no data, so only the success itself moves the
                        // checkout on.
                        stateMachine.dispatch(OrderCheckoutActions.AcceptCheck())
                    }
                    else -> {
                        handleError(response)
                    }
                }
            }
        }
    }

    fun setSignature(state: State, signature: Bitmap) {
        viewModelScope.launch {
            // Callers must pass a SignatureCaptureState; any other state makes this cast throw
            // inside the coroutine.
            val signatureState = state as OrderCheckoutState.SignatureCaptureState
            when (val response =
                paymentsRepository.submitSignature(
                    signatureState.order.orderId,
                    signatureState.transactionId,
                    signature
                )) {
                is ApiResponse.Success -> {
                    stateMachine.dispatch(OrderCheckoutActions.SignOrder(signature))
                }
                is ApiResponse.AuthenticationError -> {
                    handleError(response)
                }
                else -> {
                    stateMachine.dispatch(
                        OrderCheckoutActions.SignatureError(
                            context.getString(R.string.signature_error_title),
                            context.getString(R.string.signature_error_body)
                        )
                    )
                }
            }
        }
    }

    /**
     * Maps any failed response to a global action: authentication errors become
     * AuthenticationError, and everything else is wrapped whole in ApiError.
     */
    private fun handleError(response: ApiResponse<*, *>) {
        if (response is ApiResponse.AuthenticationError) {
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        } else {
            stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }
}
