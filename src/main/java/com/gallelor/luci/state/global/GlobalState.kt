/*
 * Holds the top-level states, each of which maps an incoming action to the next state through
 * applyAction. Many states keep the state they interrupted in previousState, so Back, dismiss or
 * cancel actions can walk back along this chain. The three error states handle dismissal
 * differently: they look at the interrupted state and decide what to show next. An interrupted
 * loading state becomes an empty loaded screen, an interrupted refreshing or saving state unwraps
 * to the state behind it, and anything else is restored as it was. Actions a state does not handle
 * are either passed to the inherited applyAction or ignored by returning the same state.
 */
package com.gallelor.luci.state.global

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.state.barcode.BarcodeState
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.state.replyToBuy.ReplyToBuyState
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.luci.ui.wholesale.WholesaleOrderStatus

sealed class GlobalState : State {

    class ErrorState(val message: String, val title: String, val previousState: State) :
        GlobalState() {
        val subtitle: String? = null
        val onDismiss: (() -> Unit)? = null

        /**
         * AuthenticationError is tested first, so an expired session leaves the error for
         * UnauthenticatedState no matter what the error interrupted.
         */
        override fun applyAction(action: Actions): State {
            return when {
                action is GlobalActions.AuthenticationError -> {
                    UnauthenticatedState
                }
                action is GlobalActions.DismissError -> {
                    // For example, a failed LoadingOrdersState is not restored; dismissal shows
                    // LoadedOrdersState with a default OrderFilter and an OrdersInfo of an empty
                    // list, 0.0 and 0. InventoryFilteredState also becomes an empty
                    // InventoryLoadedState here. BarcodeScanningState is returned itself, which
                    // gives the same result as the else branch.
                    when (previousState) {
                        is OrdersState.LoadingOrdersState ->
                            OrdersState.LoadedOrdersState(OrderFilter(), OrdersInfo(listOf(), 0.0, 0))
                        is CustomersState.LoadingCustomersState ->
                            CustomersState.CustomersLoadedState(
                                0,
                                listOf()
                            )
                        is CustomersState.DeletingCustomerState -> previousState.previousState
                        is InventoryState.InventoryFilteredState,
                        is InventoryState.InventoryLoadingState ->
                            InventoryState.InventoryLoadedState(
                                listOf(),
                                listOf()
                            )
                        is InventoryState.FilteredInventoryRefreshingState -> previousState.previousState
                        is InventoryState.InventoryRefreshingState -> previousState.previousState
                        is InventoryState.OpenClaimCode -> previousState.previousState
                        is ProPayState.FinalizeApplicationCheckoutState -> previousState.previousState
                        is BarcodeState.BarcodeScanningState -> previousState
                        else -> previousState
                    }
                }
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Like ErrorState, but it keeps the whole ApiResponse and covers more interrupted states.
     */
    class ApiErrorState(val error: ApiResponse<*, *>, val previousState: State) : GlobalState() {
        override fun applyAction(action: Actions): State {
            return when {
                action is GlobalActions.AuthenticationError -> {
                    UnauthenticatedState
                }
                action is GlobalActions.DismissError -> {
                    // Differences from ErrorState: BarcodeScanningState unwraps to its own
                    // previousState instead of being restored. ManualCardState becomes
                    // ReloadHandKeyState built from its order and its previousState. A failed
                    // ReplyToBuyLoadingState lands on SettingsState.Loaded. ShippingEasySignup
                    // becomes CheckingShippingEasyAccount(false). InventoryFilteredState is not
                    // listed, so it falls through to else and is restored.
                    when (previousState) {
                        is OrdersState.RefreshingOrdersState -> previousState.previousState
                        is OrdersState.LoadingOrdersState -> OrdersState.LoadedOrdersState(
                            OrderFilter(),
                            OrdersInfo(listOf(), 0.0, 0)
                        )
                        is OrderCheckoutState.ManualCardState ->
                            OrderCheckoutState.ReloadHandKeyState(previousState.order, previousState.previousState)
                        is CustomersState.LoadingCustomersState ->
                            CustomersState.CustomersLoadedState(0, listOf())
                        is InventoryState.InventoryLoadingState ->
                            InventoryState.InventoryLoadedState(listOf(), listOf())
                        is InventoryState.FilteredInventoryRefreshingState -> previousState.previousState
                        is InventoryState.InventoryRefreshingState -> previousState.previousState
                        is ReplyToBuyState.ReplyToBuyLoadingState -> SettingsState.Loaded()
                        is SettingsState.LoadingRevenueAndProfitState -> previousState.previousState
                        is SettingsState.ShippingEasySignup -> SettingsState.CheckingShippingEasyAccount(false)
                        is WholesaleState.LoadingWholesaleState -> WholesaleState.LoadedWholesaleState(
                            WholesaleOrderStatus.OPEN, listOf()
                        )
                        is WholesaleState.LoadingSelectedOrderState -> previousState.previousState
                        is WholesaleState.DeleteWholesaleOrderState -> previousState.previousState
                        is WholesaleState.SavingWholesaleOrderState -> previousState.previousState
                        is BarcodeState.BarcodeScanningState -> previousState.previousState
                        else -> previousState
                    }
                }
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Only UploadDocumentsState is unwrapped when the error is dismissed; every other interrupted
     * state is restored.
     */
    class PaymentProcessorErrorState(error: ApiResponse<*, *>, val previousState: State) :
        GlobalState() {
        override fun applyAction(action: Actions): State {
            return when {
                action is GlobalActions.AuthenticationError -> UnauthenticatedState

                action is GlobalActions.DismissError -> when (previousState) {
                    is SettingsState.UploadDocumentsState -> previousState.previousState
                    else -> previousState
                }
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Only Authenticate and ResetPassword move out of this state; every other action returns this
     * object, including actions that other states pass to the inherited applyAction.
     */
    object UnauthenticatedState : GlobalState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is GlobalActions.Authenticate ->
                    if (action.userInfo.tenantId ==
                        action.bundle?.getString("TenantId")?.toIntOrNull() &&
                        action.userInfo.storeId == action.bundle?.getString("StoreId")?.toIntOrNull()) {
                        action.bundle?.getString("OrderId")?.toIntOrNull()?.let { orderId ->
                            OrdersState.GloballyJumpToOrderDetailState(orderId)
                        } ?: OrdersState.LoadingOrdersState()
                    } else {
                        // A bundle that belongs to a different tenant or store has its OrderId
                        // ignored.
                        OrdersState.LoadingOrdersState()
                    }
                is GlobalActions.ResetPassword -> action.state
                else -> this
            }
        }
    }

    /**
     * Accepting builds the same DisclaimerState that GoToProPaySignUp produces, and both carry
     * previousState through it.
     */
    class RequestProPayState(val previousState: State) : GlobalState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is GlobalActions.CancelProPayRequest -> previousState
                is GlobalActions.AcceptProPayRequest -> ProPayState.DisclaimerState(previousState)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Unlike the error states, this state never calls the inherited applyAction, so no other
     * action can move it.
     */
    class Suspended(val previousState: State) : GlobalState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is GlobalActions.Back -> previousState
                is GlobalActions.DismissDialog -> previousState
                else -> this
            }
        }
    }

    class ResetPassword : GlobalState() {
        /**
         * Back has no state to return to, so it stays here.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is GlobalActions.Back -> this
            is GlobalActions.DisplayEmailResetConfirmation -> throw NullPointerException()
            else -> this
        }
    }

    /**
     * Like Suspended, only Back and DismissDialog leave this state, and both return to
     * previousState.
     */
    class DisplayResetPasswordNotification(val previousState: State) : GlobalState() {
        override fun applyAction(action: Actions): State = when (action) {
            is GlobalActions.Back -> previousState
            is GlobalActions.DismissDialog -> previousState
            else -> this
        }
    }

    class VisitingUrl(val url: String, val returnAction: Actions?) : GlobalState() {

        /**
         * Any SettingsActions is applied to a fresh SettingsState.Loaded, so the next state is
         * whatever the loaded settings screen would produce for that action.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is SettingsActions -> SettingsState.Loaded().applyAction(action)
            else -> super.applyAction(action)
        }
    }
}
