/*
 * Defines every action the top-level state machine reacts to, as one sealed hierarchy. Actions
 * that also implement StaticAction carry their destination state, built from their constructor
 * arguments when the action is created. The other actions carry only data, such as a bundle, an
 * error response, a query or a URL, or nothing at all, and the current state's applyAction decides
 * what they mean. Several actions take the state the user is leaving and embed it in their target,
 * so that state can return to it later.
 */
package com.gallelor.luci.state.global

import android.os.Bundle
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.model.auth.UserInfo
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.help.HelpScreenState
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.state.replyToBuy.ReplyToBuyState
import com.gallelor.luci.state.reports.ReportsState
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.state.setup.SetupState
import com.gallelor.luci.state.wholesale.WholesaleState

/**
 * Actions that are handled at the topmost level of the application.
 *
 */
sealed class GlobalActions : Actions {

    /**
     * UnauthenticatedState reads the "TenantId", "StoreId" and "OrderId" strings from the bundle,
     * parses them as integers and checks them against userInfo to choose the first screen.
     */
    class Authenticate(val bundle: Bundle?, val userInfo: UserInfo) : GlobalActions()

    /**
     * UnauthenticatedState returns this action's state unchanged, so the earlier state travels
     * inside SettingsState.ResetPassword.
     */
    class ResetPassword(previousState: State) :
        StaticAction, GlobalActions() {
        override val state = SettingsState.ResetPassword(previousState)
    }

    /**
     * The error states in GlobalState check for this object themselves and return
     * UnauthenticatedState directly, without reading state.
     */
    object AuthenticationError :
        StaticAction, GlobalActions() {
        override val state = GlobalState.UnauthenticatedState
    }

    object DismissError : GlobalActions()

    class Error(val title: String?, val message: String?) : GlobalActions()

    object DismissDialog : GlobalActions()

    object AcceptProPayRequest : GlobalActions()
    object CancelProPayRequest : GlobalActions()

    object ScanBarcode : GlobalActions()

    object Back : GlobalActions()

    object ClearSearch : GlobalActions()

    /**
     * As an object, its state is built once when the object is first initialised, so every
     * dispatch of GoToInventory hands over the same InventoryLoadingState instance.
     */
    object GoToInventory : StaticAction, GlobalActions() {
        override val state = InventoryState.InventoryLoadingState(null)
    }

    /**
     * Produces the same state as an Authenticate whose bundle matches the user and holds a
     * parseable "OrderId".
     */
    class GoToOrderDetail(orderId: Int) : StaticAction,
        GlobalActions() {
        override val state = OrdersState.GloballyJumpToOrderDetailState(orderId)
    }

    object GoToCustomers : StaticAction, GlobalActions() {
        override val state = CustomersState.LoadingCustomersState()
    }

    object GoToOrders : StaticAction, GlobalActions() {
        override val state = OrdersState.LoadingOrdersState()
    }

    object GoToReplyToBuy : StaticAction, GlobalActions() {
        override val state = ReplyToBuyState.ReplyToBuyLoadingState()
    }

    /**
     * A null balance is passed to ProPayManageFundsState unchanged.
     */
    class GoToManageFunds(balance: Double?) : StaticAction, GlobalActions() {
        override val state = SettingsState.ProPayManageFundsState(balance)
    }

    object GoToReports : StaticAction, GlobalActions() {
        override val state = SettingsState.ProPayReportsSelectionState()
    }

    object GoToTaxReports : StaticAction, GlobalActions() {
        override val state: State = ReportsState.TaxesLoadingState()
    }

    object GoToWholesale : StaticAction, GlobalActions() {
        override val state = WholesaleState.LoadingWholesaleState()
    }

    object GoToSettings : StaticAction, GlobalActions() {
        override val state = SettingsState.Loaded()
    }

    object GoToHelpScreen : StaticAction, GlobalActions() {
        override val state = HelpScreenState.ShowHelpScreenState
    }

    object StartSetup : StaticAction, GlobalActions() {
        override val state = SetupState.SetupAccountInfoState()
    }

    object DeleteEntity : GlobalActions()

    class DisplayEmailResetConfirmation : GlobalActions()

    /**
     * The resulting Suspended state ignores every action except Back and DismissDialog, which both
     * return to previousState.
     */
    class DisplayStoreSuspended(previousState: State) :
        StaticAction, GlobalActions() {
        override val state = GlobalState.Suspended(previousState)
    }

    /**
     * Goes straight to the disclaimer, whereas RequestProPaySignUp first shows RequestProPayState,
     * whose accept action leads to this same DisclaimerState.
     */
    class GoToProPaySignUp(previousState: State) : StaticAction,
        GlobalActions() {
        override val state = ProPayState.DisclaimerState(previousState)
    }

    class RequestProPaySignUp(previousState: State) :
        StaticAction, GlobalActions() {
        override val state = GlobalState.RequestProPayState(previousState)
    }

    class Search(val query: String) : GlobalActions()

    /**
     * The whole response is kept, with its type arguments left open, so any API call's result can
     * be reported.
     */
    class ApiError(val error: ApiResponse<*, *>) : GlobalActions()
    class PaymentProcessorError(val error: ApiResponse<*, *>) : GlobalActions()
    class VisitUrl(
        val url: String,
        returnAction: SettingsActions.CheckShippingEasyAccount?
    ) : GlobalActions() {
        /**
         * Stored with the wider Actions? type; it holds the CheckShippingEasyAccount given to the
         * constructor, or null.
         */
        val returnAction: Actions? = returnAction
    }
}
