/*
 * Wires navigation to the app's per-feature state handlers. Construction registers a listener on
 * the nav controller that reports each new destination through onDestinationChanged. The handler
 * list is built lazily from the view model provider, and every handler gets the same nav
 * controller and onNavigate callback. dispatchState then hands one state to every handler in list
 * order, and each handler decides whether to act on it.
 */
package com.gallelor.luci.navigation

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination

import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.barcode.BarcodeViewModel
import com.gallelor.luci.ui.checkout.OrderCheckoutViewModel
import com.gallelor.luci.ui.customers.CustomersViewModel
import com.gallelor.luci.ui.help.HelpScreenViewModel
import com.gallelor.luci.ui.inventory.InventoryViewModel
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.propay.ProPayViewModel
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyViewModel
import com.gallelor.luci.ui.reports.ReportsViewModel
import com.gallelor.luci.ui.returns.ReturnsViewModel
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.luci.ui.setup.SetupViewModel
import com.gallelor.luci.ui.wholesale.WholesaleViewModel

/**
 * Builds the per-feature state handlers and fans every dispatched state out to all of them.
 * Navigation callbacks are wired up at construction.
 */
class StateHandlerManager(
    private val viewModelProvider: ViewModelProvider,
    private val navController: NavController,
    private val storeInfoManager: StoreInfoManager,
    private val stateMachine: StateMachine,
    private val storeConfigurationManager: StoreConfigurationManager,
    private val onDestinationChanged: (NavDestination) -> Unit,
    private val onNavigate: (CommonErrors) -> Unit,
) {

    /**
     * Runs before the lazy handler list is touched, so destination changes are forwarded even if
     * no state has been dispatched yet.
     */
    init {
        // AndroidX calls this listener at once if a destination is already current, then on every
        // later change; the controller and arguments are dropped and only the destination is
        // forwarded.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            onDestinationChanged(destination)
        }
    }

    // Created on first use so the view models are only requested when a state is dispatched
    val handlers = lazy {
        // List order is dispatch order. MainViewModel is requested three times, and a
        // ViewModelProvider returns the same instance for the same class key, so the global,
        // order-creation and orders handlers share one view model. Only the global handler gets
        // the state machine, and only the auth handler gets the store info and configuration
        // managers.
        listOf(
            GlobalStateHandler(
                navController,
                viewModelProvider[MainViewModel::class.java],
                onNavigate,
                stateMachine,
            ),
            CustomerStateHandler(
                navController,
                viewModelProvider[CustomersViewModel::class.java],
                onNavigate
            ),
            OrderCheckoutStateHandler(
                navController,
                viewModelProvider[OrderCheckoutViewModel::class.java],
                onNavigate
            ),
            OrderCreationStateHandler(
                navController,
                viewModelProvider[MainViewModel::class.java],
                onNavigate
            ),
            OrdersStateHandler(
                navController,
                viewModelProvider[MainViewModel::class.java],
                onNavigate
            ),
            ReturnsStateHandler(
                navController,
                viewModelProvider[ReturnsViewModel::class.java],
                onNavigate
            ),
            SettingsStateHandler(
                navController,
                viewModelProvider[SettingsViewModel::class.java],
                onNavigate
            ),
            ReplyToBuyStateHandler(
                navController,
                viewModelProvider[ReplyToBuyViewModel::class.java],
                onNavigate
            ),
            ReportsStateHandler(
                navController,
                viewModelProvider[ReportsViewModel::class.java],
                onNavigate
            ),
            InventoryStateHandler(
                navController,
                viewModelProvider[InventoryViewModel::class.java],
                onNavigate
            ),
            ProPayStateHandler(
                navController,
                viewModelProvider[ProPayViewModel::class.java],
                onNavigate
            ),
            SetupStateHandler(
                navController,
                viewModelProvider[SetupViewModel::class.java],
                onNavigate
            ),
            WholesaleStateHandler(
                navController,
                viewModelProvider[WholesaleViewModel::class.java],
                onNavigate
            ),
            BarcodeStateHandler(
                navController,
                viewModelProvider[BarcodeViewModel::class.java],
                onNavigate
            ),
            AuthStateHandler(
                navController,
                viewModelProvider[AuthViewModel::class.java],
                onNavigate,
                storeInfoManager,
                storeConfigurationManager
            ),
            HelpScreenStateHandler(
                navController,
                viewModelProvider[HelpScreenViewModel::class.java],
                onNavigate
            ),
        )
    }

    /**
     * The first call builds the handler list, which also creates every listed view model. Each
     * state goes to all handlers with no early exit, so a state owned by one feature still reaches
     * the others, which must ignore it; an exception thrown by one handler stops the later ones
     * from seeing the state.
     */
    fun dispatchState(state: State) {
        // Kotlin's default lazy is synchronized, so the list is built only once even if the first
        // dispatches race.
        handlers.value.forEach {
            it.handleState(state)
        }
    }
}
