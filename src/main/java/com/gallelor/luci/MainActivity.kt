/*
 * Hosts the app's navigation graph, toolbar menu and side drawer, and turns navigation
 * destinations and state-machine states into menu visibility, search and back behaviour. Menu item
 * visibility is set from the current destination first and then from the current wholesale or
 * inventory state, in the destination listener and in onCreateOptionsMenu, so state rules win
 * where both apply. Search text, search intents and collapsing the search item all go through
 * debouncedSearch, which dispatches to the injected StateMachine and the matching view model.
 * Calls must follow the lifecycle: onCreate injects fields and sets navController and binding,
 * onStart runs setupNavigation to build navigationManager, and handleBack needs that manager. Menu
 * item fields stay null until onCreateOptionsMenu, so visibility updates made before then do
 * nothing.
 */
package com.gallelor.luci

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import android.content.SharedPreferences
import com.gallelor.luci.auth.AuthorizationConfig
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.databinding.MainActivityBinding
import com.gallelor.luci.di.ComponentProvider
import com.gallelor.luci.di.DaggerViewModelFactory
import com.gallelor.luci.navigation.NavigationEventHandler
import com.gallelor.luci.navigation.StateHandlerManager
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateChangedListener
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.luci.ui.customers.CustomersViewModel
import com.gallelor.luci.ui.help.HelpScreenViewModel
import com.gallelor.luci.ui.inventory.InventoryViewModel
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.propay.ProPayViewModel
import com.gallelor.luci.ui.pushNotifications.OnlineOrderPaymentBroadcastReceiver
import com.gallelor.luci.ui.pushNotifications.PushNotificationService
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyViewModel
import com.gallelor.luci.ui.reports.ReportsViewModel
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.luci.ui.setup.SetupViewModel
import com.gallelor.luci.ui.wholesale.WholesaleViewModel
import com.gallelor.luci.utils.showUnsavedChangesDialog
import com.gallelor.luci.utils.fireOnce
import com.gallelor.luci.utils.debounce
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import unnamed.DialogButtonClickListener
import unnamed.MainActivityObserver
import unnamed.NfcReaderCallback
import unnamed.PushTokenListener
import unnamed.AppUpdateResultListener
import unnamed.MenuItemClickListener
import kotlinx.coroutines.launch

/**
 * Single activity whose toolbar, drawer and back handling follow the injected StateMachine and the
 * NavController set up in onCreate.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Also returned as defaultViewModelProviderFactory, so providers built on this activity
     * without an explicit factory use it.
     */
    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory

    @Inject
    lateinit var authConfig: AuthorizationConfig

    @Inject
    lateinit var storeManager: StoreInfoManager

    @Inject
    lateinit var sharedPreferencesEditor: SharedPreferences.Editor

    @Inject
    lateinit var appConfig: AppConfiguration

    @Inject
    lateinit var stateMachine: StateMachine

    /**
     * Every lazy view model below is fetched from this provider on first access, so none is
     * created until it is used.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider

    @Inject
    lateinit var navigationEventHandler: NavigationEventHandler

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    /**
     * Set in onCreate after the content view exists; read by search, back handling and the
     * navigation setup.
     */
    lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var binding: MainActivityBinding

    /**
     * Created in onCreate; the wholesale and inventory icon updates forward each matching state to
     * it before changing menu items.
     */
    private lateinit var actionBarStateChangedListener: StateChangedListener

    /**
     * These menu item fields are filled in onCreateOptionsMenu, and every use goes through a safe
     * call, so updates made before the menu exists do nothing.
     */
    private var searchMenuItem: MenuItem? = null
    private var scanMenuItem: MenuItem? = null
    private var helpMenuItem: MenuItem? = null
    private var deleteMenuItem: MenuItem? = null
    private var filterMenuItem: MenuItem? = null
    private var operationsMenuItem: MenuItem? = null

    /**
     * Unregisters the default-network callback registered in onCreate; onDestroy invokes it.
     */
    private lateinit var cancelNetworkListener: () -> Unit

    val viewModel: MainViewModel by lazy { viewModelProvider[MainViewModel::class.java] }
    val customersViewModel: CustomersViewModel by lazy { viewModelProvider[CustomersViewModel::class.java] }
    val authViewModel: AuthViewModel by lazy { viewModelProvider[AuthViewModel::class.java] }
    val inventoryViewModel: InventoryViewModel by lazy { viewModelProvider[InventoryViewModel::class.java] }
    private val wholesaleViewModel: WholesaleViewModel by lazy { viewModelProvider[WholesaleViewModel::class.java] }
    private val replytoBuyViewModel: ReplyToBuyViewModel by lazy { viewModelProvider[ReplyToBuyViewModel::class.java] }
    private val settingsViewModel: SettingsViewModel by lazy { viewModelProvider[SettingsViewModel::class.java] }
    private val reportsViewModel: ReportsViewModel by lazy { viewModelProvider[ReportsViewModel::class.java] }
    val setupViewModel: SetupViewModel by lazy { viewModelProvider[SetupViewModel::class.java] }
    val proPayViewModel: ProPayViewModel by lazy { viewModelProvider[ProPayViewModel::class.java] }
    private val helpScreenViewModel: HelpScreenViewModel by lazy { viewModelProvider[HelpScreenViewModel::class.java] }
    /**
     * Built in setupNavigation, which onStart calls; handleBack reads its handlers, so back
     * handling needs the first onStart to have run.
     */
    lateinit var navigationManager: StateHandlerManager

    val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    /**
     * onStart invokes this on every start, and fireOnce controls whether the body runs again; the
     * body creates navigationManager, subscribes the state change handler and observes auth state.
     */
    private val setupNavigation = fireOnce {
        navigationManager = StateHandlerManager(
            viewModelProvider,
            navController,
            storeManager,
            stateMachine,
            storeConfigurationManager,
            destinationChangedHandler@{ destination ->
                updateActionBarForDestination(destination)
                // The state is read when the destination changes. The two state-based updates run
                // after the destination update, so they override its defaults;
                // wholesaleManagerFragment, for example, gets its icons only from the wholesale
                // update.
                val currentState = stateMachine.state.value
                setIconsBasedOnWholesaleState(currentState)
                updateActionBarForInventoryState(currentState)
            },
            ErrorHandler(this)
        )

        stateMachine.subscribe(this, StateChangeHandler(this))

        authViewModel.mutableState.observe(this, MainActivityObserver(this, 0))
    }

    companion object {
        /**
         * Each constant carries a priority level from 1 to 5, rising with the name.
         */
        enum class UpdatePriority(val value: Int) {
            VERY_LOW(1),
            LOW(2),
            MEDIUM(3),
            HIGH(4),
            VERY_HIGH(5)
        }

        val defaultIndex = 0
    }

    /**
     * Fragment and screen-specific back handling runs first. If it does not consume the event,
     * NavigationUI navigates up, or opens the drawer on a top-level destination. The fallback
     * listener returns false, so super handles what is left.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (handleBack()) return true

        val navigatedUp = NavigationUI.navigateUp(navController, appBarConfiguration)

        return (navigatedUp || super.onSupportNavigateUp())
    }

    /**
     * Null until the menu is created or when the search item has no action view.
     */
    private fun getSearchView(): SearchView? {
        return searchMenuItem?.actionView as SearchView?
    }

    /**
     * Text changes, search intents and collapse of the search item all call this. A null or blank
     * query clears the search and reapplies the orders filter. Otherwise a Search action is
     * dispatched, and the current destination picks the extra step. On any other destination the
     * query only reaches the orders filter when the orders state is loaded and already has a
     * filter. For example, "abc" with a filter of some date range and status calls setFilter with
     * that range and status plus "abc"; without a filter nothing more happens.
     */
    val debouncedSearch = debounce(1000L) { query: String? ->
        if (query.isNullOrBlank()) {
            stateMachine.dispatch(GlobalActions.ClearSearch)
            viewModel.reapplyFilter()
        } else {
            stateMachine.dispatch(GlobalActions.Search(query))

            val destinationId = navController.currentDestination?.id
            when (destinationId) {
                R.id.customersListFragment -> {
                    customersViewModel.search(query)
                }
                R.id.customerSelectionFragment -> {
                    viewModel.searchCustomers(query)
                }
                else -> {
                    val state = viewModel.state.value
                    if (state is OrdersState.LoadedOrdersState) {
                        val filter = state.filter
                        if (filter != null) {
                            viewModel.setFilter(
                                filter.dateRange,
                                filter.status,
                                query
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Top-level destinations for AppBarConfiguration: on these the toolbar shows the drawer toggle
     * instead of an up arrow, and navigateUp opens the drawer.
     */
    val mainMenuDestinationIds = setOf(
        R.id.inventoryFragment,
        R.id.ordersFragment,
        R.id.customersListFragment,
        R.id.wholesaleManagerFragment,
        R.id.settingsFragment,
        R.id.proPayManagerFragment,
        R.id.setupManagerFragment,
        R.id.proPayReportsFragment,
        R.id.proPayManageFundsSettingsFragment,
        R.id.replyToBuyFragment,
        R.id.mainSalesTaxFragment,
        R.id.helpScreenFragment
    )

    /**
     * Returns true when the back event is consumed. The keyboard is hidden first, with a throwaway
     * View standing in when nothing has focus. Registered handlers are asked in list order, and
     * the first that returns true stops the rest. Only then are the screen-specific cases below
     * checked.
     */
    fun handleBack(): Boolean {
        hideKeyboard(currentFocus ?: View(this))
        var fragmentHandlesBack = false
        navigationManager.handlers.value.forEach {  handler ->
            if (fragmentHandlesBack) return@forEach
            fragmentHandlesBack = handler.handleBack()
        }
        if (fragmentHandlesBack) return true
        return when (navController.currentDestination?.id) {
            R.id.fullCustomerCreationFragment -> {
                // The creation screen serves both creation and editing, so dataEntered comes from
                // whichever of the two states is current; any other state counts as no data
                // entered.
                var dataEntered = false
                when (customersViewModel.state.value) {
                    is CustomersState.CustomerCreationState ->
                        dataEntered = (customersViewModel.state.value as CustomersState.CustomerCreationState).dataEntered
                    is CustomersState.CustomerEditState ->
                        dataEntered = (customersViewModel.state.value as CustomersState.CustomerEditState).dataEntered
                }
                // Both cancel actions are dispatched because either mode may be active. The branch
                // returns true whether or not the dialog is shown, so nothing is popped here;
                // leaving the screen follows from the dispatched actions.
                if (dataEntered) {
                    showUnsavedChangesDialog({}, {
                        customersViewModel.stateMachine.dispatch(CustomersActions.CancelCreation())
                        customersViewModel.stateMachine.dispatch(CustomersActions.CancelCustomerEdit())
                    })
                } else {
                    customersViewModel.stateMachine.dispatch(CustomersActions.CancelCreation())
                    customersViewModel.stateMachine.dispatch(CustomersActions.CancelCustomerEdit())
                }
                true
            }
            R.id.shippingSettingsFragment -> {
                val storeInfo = storeManager.storeInfoLiveData.value
                val shippingRules = storeInfo?.shippingRules
                val shippingRulesConfigured = storeInfo != null && shippingRules != null && shippingRules.isConfigured
                // With rules configured the dialog's confirm action leaves the screen; otherwise
                // back is left to the default handling.
                if (shippingRulesConfigured) {
                    showUnsavedChangesDialog({}, { navController.popBackStack() })
                    return true
                }
                return false
            }
            else -> {
                false
            }
        }
    }

    /**
     * A null current destination also gives false, so callers that negate this treat "no
     * destination yet" like the login screen.
     */
    fun isNotOnLoginScreen(): Boolean {
        val currentDestId = navController.currentDestination?.id
        return (currentDestId != null && currentDestId != R.id.loginFragment)
    }

    /**
     * The drawer is closed before any action. Each item dispatches a global navigation action
     * through a view model's state machine, and ids not listed only close the drawer.
     */
    fun onDrawerItemNavigation(menuItem: MenuItem) {
        binding.drawerLayout.closeDrawers()
        when (menuItem.itemId) {
            R.id.customers -> customersViewModel.stateMachine.dispatch(GlobalActions.GoToCustomers)
            R.id.help_screen -> stateMachine.dispatch(GlobalActions.GoToHelpScreen)
            R.id.inventory -> inventoryViewModel.stateMachine.dispatch(GlobalActions.GoToInventory)
            // Logout is offered only off the login screen and asks for confirmation first;
            // authViewModel.logout runs only from the positive button.
            R.id.logout -> if (isNotOnLoginScreen()) {
                val action = { authViewModel.logout() }
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.logout_title)
                    .setMessage(R.string.logout_question)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, DialogButtonClickListener(null, 1))
                    .setPositiveButton(R.string.logout, DialogButtonClickListener(action, 5))
                    .show()
            }
            R.id.manage_funds -> settingsViewModel.globallyManageProPayFunds()
            R.id.orders -> viewModel.stateMachine.dispatch(GlobalActions.GoToOrders)
            R.id.replyToBuy -> replytoBuyViewModel.stateMachine.dispatch(GlobalActions.GoToReplyToBuy)
            R.id.reports -> settingsViewModel.stateMachine.dispatch(GlobalActions.GoToReports)
            R.id.sales_tax -> reportsViewModel.stateMachine.dispatch(GlobalActions.GoToTaxReports)
            R.id.settings -> settingsViewModel.stateMachine.dispatch(GlobalActions.GoToSettings)
            R.id.wholesale -> wholesaleViewModel.stateMachine.dispatch(GlobalActions.GoToWholesale)
        }
    }

    /**
     * Help and delete are reset to hidden and the up button to enabled on each destination, and
     * each branch then turns on what it needs. Some branches leave items untouched;
     * customersListFragment does not touch filter or operations, for example, so those keep the
     * visibility from the previous destination.
     */
    fun updateActionBarForDestination(destination: NavDestination) {
        helpMenuItem?.setVisible(false)
        deleteMenuItem?.setVisible(false)
        val focusedView = currentFocus ?: View(this)
        hideKeyboard(focusedView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        when (destination.id) {
            R.id.editOrderFragment -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(false)
                filterMenuItem?.setVisible(false)
                operationsMenuItem?.setVisible(false)
            }
            R.id.ordersFragment -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_orders_hint)
                filterMenuItem?.setVisible(false)
                operationsMenuItem?.setVisible(false)
            }
            // Collapsing the search item triggers its collapse listener, which calls
            // debouncedSearch(null), so reaching this screen also clears any active search.
            R.id.customerDetailFragment -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(false)
                searchMenuItem?.collapseActionView()
                filterMenuItem?.setVisible(false)
                operationsMenuItem?.setVisible(false)
                val state = stateMachine.state.value
                if (state is CustomersState.CustomerDetailsState) {
                    // Delete is shown only when the state at this moment is CustomerDetailsState,
                    // not on every visit to the screen.
                    deleteMenuItem?.setVisible(true)
                }
            }
            R.id.inventoryFragment -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_inventory_hint)
                filterMenuItem?.setVisible(true)
                operationsMenuItem?.setVisible(true)
            }
            R.id.inventorySearchFragment -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_inventory_hint)
                filterMenuItem?.setVisible(false)
                operationsMenuItem?.setVisible(false)
            }
            // Left empty because setIconsBasedOnWholesaleState sets this screen's icons from the
            // wholesale state.
            R.id.wholesaleManagerFragment -> {}
            R.id.customersListFragment -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_customers_hint)
            }
            R.id.customerSelectionFragment -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_customers_hint)
            }
            R.id.loginFragment -> {
                setScanItemVisible(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
            R.id.helpScreenFragment -> {
                searchMenuItem?.setVisible(false)
                setScanItemVisible(false)
            }
            R.id.revenueAndProfitReportFragment -> {
                setScanItemVisible(false)
                helpMenuItem?.setVisible(true)
            }
            else -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(false)
                searchMenuItem?.collapseActionView()
                filterMenuItem?.setVisible(false)
                operationsMenuItem?.setVisible(false)
            }
        }
        // Login, ProPay manager and setup manager screens hide the toolbar and lock the drawer
        // closed; every other destination shows the toolbar and unlocks the drawer.
        when (destination.id) {
            R.id.loginFragment,
            R.id.proPayManagerFragment,
            R.id.setupManagerFragment -> {
                supportActionBar?.hide()
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            else -> {
                supportActionBar?.show()
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
    }

    /**
     * Returns at once for non-wholesale states. Order lists show search with the wholesale hint
     * and hide scan. Selected-order states switch the hint to items and show scan only when all
     * quantities are valid. For example, a SearchSelectedOrderState whose previous state has an
     * invalid quantity keeps scan hidden.
     */
    fun setIconsBasedOnWholesaleState(state: State) {
        if (state !is WholesaleState) return
        actionBarStateChangedListener.onStateChanged(state)
        when (state) {
            is WholesaleState.SearchOrderState,
            is WholesaleState.LoadingWholesaleState,
            is WholesaleState.LoadedWholesaleState -> {
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_wholesale_hint)
                setScanItemVisible(false)
            }
            is WholesaleState.SearchSelectedOrderState,
            is WholesaleState.SelectedOrderState,
            is WholesaleState.SavingWholesaleOrderState,
            is WholesaleState.RequestSaveWholesaleOrderState -> {
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_item_hint)
                // Wrapper states hold the selected-order state as previousState, so the flag is
                // read from there.
                val allQuantitiesValid = when (state) {
                    is WholesaleState.SelectedOrderState -> state.allQuantitiesValid
                    is WholesaleState.SearchSelectedOrderState -> state.previousState.allQuantitiesValid
                    is WholesaleState.RequestSaveWholesaleOrderState -> state.previousState.allQuantitiesValid
                    is WholesaleState.SavingWholesaleOrderState -> state.previousState.allQuantitiesValid
                    else -> true
                }
                lifecycleScope.launch {
                    setScanItemVisible(allQuantitiesValid)
                }
            }
            is WholesaleState.RequestCancelSelectedOrderChangesState -> {
                // Given the convention used for the shipping dialog, the second lambda is the
                // confirm action and returns to the wholesale list; the first rebuilds the menu.
                showUnsavedChangesDialog(
                    { invalidateOptionsMenu() },
                    { wholesaleViewModel.stateMachine.dispatch(GlobalActions.GoToWholesale) }
                )
            }
            else -> {
                searchMenuItem?.setVisible(false)
                setScanItemVisible(false)
            }
        }
    }

    /**
     * Returns at once for non-inventory states. The loaded state shows search, filter and
     * operations. The filtered state leaves search as it is, since onPrepareOptionsMenu restores
     * its query. Editing a product collapses and hides search, which also clears the search
     * through the collapse listener.
     */
    fun updateActionBarForInventoryState(state: State) {
        if (state !is InventoryState) return
        actionBarStateChangedListener.onStateChanged(state)
        when (state) {
            is InventoryState.InventoryLoadedState -> {
                setScanItemVisible(false)
                searchMenuItem?.setVisible(true)
                getSearchView()?.queryHint = getString(R.string.search_inventory_hint)
                filterMenuItem?.setVisible(true)
                operationsMenuItem?.setVisible(true)
            }
            is InventoryState.InventoryFilteredState -> {
                filterMenuItem?.setVisible(true)
                operationsMenuItem?.setVisible(true)
            }
            is InventoryState.EditProductState -> {
                searchMenuItem?.collapseActionView()
                searchMenuItem?.setVisible(false)
                filterMenuItem?.setVisible(false)
                operationsMenuItem?.setVisible(false)
                setScanItemVisible(false)
            }
            else -> {
                filterMenuItem?.setVisible(false)
                operationsMenuItem?.setVisible(false)
            }
        }
    }

    /**
     * Scan shows only when asked and the device has a camera: visible true with hasCamera false
     * stays hidden.
     */
    fun setScanItemVisible(visible: Boolean) {
        scanMenuItem?.let {
            it.setVisible(visible && appConfig.hasCamera)
        }
    }

    /**
     * View models are kept in the application's store rather than in one owned by this activity.
     */
    override val viewModelStore: ViewModelStore
        get() = (application as MainApplication).viewModelStore

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    /**
     * Results for the request code compared here are consumed and not passed to super. A result
     * other than RESULT_OK queries update info again with the same listener arguments used in
     * onCreate; success shows a snackbar that the OK action dismisses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 57721) {
            if (resultCode != RESULT_OK) {
                appUpdateManager.appUpdateInfo.addOnSuccessListener(AppUpdateResultListener(this, 1))
            } else {
                val message = getString(R.string.update_successful_message)
                val snackbar = Snackbar.make(this, binding.root, message, Snackbar.LENGTH_LONG)
                snackbar.setAction("OK") { snackbar.dismiss() }
                snackbar.show()

            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (!handleBack()) super.onBackPressed()
    }

    /**
     * Launch extras are copied before super.onCreate and before injection, so this step uses no
     * injected field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        val extras = intent.extras
        // Keep the launch intent extras in preferences
        val prefs = getSharedPreferences("IntentPref", 0)
        if (extras != null) {
            for (key in extras.keySet()) {
                val obj = extras[key]
                // Only String, Int, Long, Boolean and Float extras are stored, each written and
                // applied on its own; other value types are skipped, and a repeated key overwrites
                // the earlier value.
                when (obj) {
                    is String -> prefs.edit().putString(key, extras.getString(key)).apply()
                    is Int -> prefs.edit().putInt(key, extras.getInt(key)).apply()
                    is Long -> prefs.edit().putLong(key, extras.getLong(key)).apply()
                    is Boolean -> prefs.edit().putBoolean(key, extras.getBoolean(key))
                        .apply()
                    is Float -> prefs.edit().putFloat(key, extras.getFloat(key)).apply()
                }
            }
        }
        // Injection follows super.onCreate and must come before any injected field is read, such
        // as stateMachine for the receiver below.
        super.onCreate(savedInstanceState)
        (applicationContext as ComponentProvider).appComponent().inject(this)
        // Reader mode is turned on only when the device has an NFC adapter and it is enabled, and
        // it is limited to NFC-A tags with the NDEF check skipped.
        NfcAdapter.getDefaultAdapter(this)?.let {
            if (it.isEnabled) {
                it.enableReaderMode(
                    this,
                    NfcReaderCallback(),
                    NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                    null
                )
            }
        }
        // Below Android O neither the payment receiver nor the notification channel is set up. The
        // receiver is registered as not exported, for the action it reports itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val receiver = OnlineOrderPaymentBroadcastReceiver(stateMachine)
            ContextCompat.registerReceiver(this, receiver, IntentFilter(receiver.action), ContextCompat.RECEIVER_NOT_EXPORTED)
            createNotificationChannel()
        }
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.mainToolbar)
        // The nav host fragment can only be found after setContentView, so this order is required.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        appBarConfiguration = AppBarConfiguration.Builder(mainMenuDestinationIds)
            .setOpenableLayout(binding.drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(binding.navView, navController)
        // This listener updates the toolbar from the first destination on, even before
        // setupNavigation creates navigationManager.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateActionBarForDestination(destination)
        }
        appUpdateManager.appUpdateInfo.addOnSuccessListener(AppUpdateResultListener(this, 1))
        // Must be set before onCreateOptionsMenu or any state update reads it, since it is
        // lateinit.
        actionBarStateChangedListener = StateChangedListener(this)

        // Local flag shared with the collector below and updated on each state emission. For
        // example, an emission on the login screen sets it true; the next emission on another
        // screen sees true and not-login, syncs store info once, then resets the flag to false.
        var userHasLoggedOut = false
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each state emission while started rebuilds the options menu, which runs
                // onCreateOptionsMenu and onPrepareOptionsMenu again and re-applies visibility
                // from the current destination and state.
                stateMachine.state.collect { invalidateOptionsMenu() }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateMachine.state.collect {
                    val onLoginScreen = !isNotOnLoginScreen()
                    if (userHasLoggedOut && !onLoginScreen) storeManager.syncStoreInfo()
                    userHasLoggedOut = onLoginScreen
                }
            }
        }
        // Shared between the collector's runs, so setup or ProPay sign-up is started once.
        val navigationHandled = Ref.BooleanRef()
        lifecycleScope.launch {
            // The same reference is passed on each restart of the block, so its value survives
            // stop and start.
            repeatOnLifecycle(Lifecycle.State.STARTED) { observeStoreConfiguration(navigationHandled) }
        }
        lifecycleScope.launch { refreshStoreConfigWhenResumed() }
        val storeInfoComponents = storeManager
        storeInfoComponents.storeInfoLiveData.observe(this, MainActivityObserver(this, 1))

        binding.navView.setNavigationItemSelectedListener(MainNavigationListener(this))
        // Handle SearchManager search intents
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            // A launch search intent goes through the same debounced path as typed text.
            if (query != null) debouncedSearch(query)
        }
        val connectivityManager = getSystemService(ConnectivityManager::class.java)
        var lostNetwork: Network? = null
        // onAvailable syncs only after an onLost has been seen. The first onAvailable after
        // registration, for a network that is already up, finds lostNetwork null and does not
        // sync; a loss then a reconnect syncs once.
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (lostNetwork != null) {
                    lostNetwork = null
                    storeManager.syncStoreInfo()
                }
            }

            override fun onLost(network: Network) {
                lostNetwork = network
            }
        }
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        cancelNetworkListener = { connectivityManager.unregisterNetworkCallback(networkCallback) }
        // The token is also requested when store info has no value yet, since the null-safe read
        // then gives null.
        if (storeManager.storeInfoLiveData.value?.pushNotificationToken == null) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener(this))
        }
    }

    /**
     * Runs again on each invalidateOptionsMenu, so the item fields and listeners are replaced with
     * those of the new menu every time.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main_menu, menu)
        searchMenuItem = menu.findItem(R.id.search)
        scanMenuItem = menu.findItem(R.id.scan)
        helpMenuItem = menu.findItem(R.id.help)
        deleteMenuItem = menu.findItem(R.id.delete)
        filterMenuItem = menu.findItem(R.id.filter)
        operationsMenuItem = menu.findItem(R.id.operations)
        scanMenuItem?.setOnMenuItemClickListener(MenuItemClickListener(this, 0))
        helpMenuItem?.setOnMenuItemClickListener(MenuItemClickListener(this, 1))
        deleteMenuItem?.setOnMenuItemClickListener(MenuItemClickListener(this, 2))
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

            // Collapsing the search view clears the search through the null-query path of
            // debouncedSearch.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                debouncedSearch(null)
                return true
            }
        })
        filterMenuItem?.setOnMenuItemClickListener(MenuItemClickListener(this, 3))
        operationsMenuItem?.setOnMenuItemClickListener(MenuItemClickListener(this, 4))

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        getSearchView()?.apply {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
        }
        getSearchView()?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets the SearchView run its default submit, which, with the
            // searchable info set above, sends an ACTION_SEARCH intent that onCreate or
            // onNewIntent handle.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                debouncedSearch(newText)
                return true
            }
        })
        // The new items start from the menu resource's defaults, so destination rules and then
        // state rules are applied again, in the same order as the destination listener.
        navController.currentDestination?.let {
            updateActionBarForDestination(it)
        }
        val state = stateMachine.state.value
        setIconsBasedOnWholesaleState(state)
        updateActionBarForInventoryState(state)
        if (state is WholesaleState || state is InventoryState) {
            actionBarStateChangedListener.onStateChanged(state)
        }
        return true
    }

    /**
     * Unregisters the network callback; cancelNetworkListener is set in onCreate, which always
     * runs before this.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelNetworkListener()
    }

    /**
     * The channel id comes from channelNameResId and the visible name from titleResId. It is
     * recreated with the same id on each onCreate on O and later; the platform then updates only
     * name and description, so importance and sound keep the values first used.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val channel = PushNotificationService().notificationChannel
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(
            getString(channel.channelNameResId),
            getString(channel.titleResId),
            channel.importance
        )
        notificationChannel.description = getString(channel.descriptionResId)
        val soundRes = channel.soundResId
        if (soundRes != null) {
            val soundUri = buildString {
                append("android.resource://")
                append(packageName)
                append("/")
                append(soundRes)
            }
            notificationChannel.setSound(
                Uri.parse(soundUri),
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
        }
        notificationManager.createNotificationChannel(notificationChannel)
    }

    override fun onNewIntent(intent: Intent) {
        // Replacing the stored intent first means later reads of intent, such as onResume's order
        // id check, see this one.
        setIntent(intent)
        // Handle SearchManager search intents
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            if (query != null) debouncedSearch(query)
        }
        super.onNewIntent(intent)
    }

    /**
     * Runs after each menu rebuild. When the state is a filtered or pending-filtered inventory,
     * the search view is expanded and its query restored. setQuery with submit false does not
     * submit, but the text change still reaches onQueryTextChange and so debouncedSearch.
     * clearFocus keeps the restored query from taking focus.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val state = stateMachine.state.value
        val restoredQuery = when (state) {
            is InventoryState.InventoryFilteredState -> state.searchQuery
            is InventoryState.InventoryPendingFilteredState -> state.searchQuery
            else -> null
        }
        // Restore the search query of a filtered inventory
        restoredQuery?.let { query ->
            searchMenuItem?.expandActionView()
            getSearchView()?.let { searchView ->
                searchView.setQuery(query, false)
            }
            getSearchView()?.clearFocus()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Refresh store info when returning to the foreground
        storeManager.syncStoreInfo()

        // Open the order detail when launched with an order id
        val intent = intent
        // The order id is removed from the intent once read, so the order opens only once; a
        // non-numeric id is ignored.
        val extras = intent.extras
        // Runs on each resume, including after onNewIntent has replaced the intent, so an order id
        // delivered to a running activity is also handled.
        if (extras != null) {
            val orderId = extras.getString("OrderId")
            if (orderId != null) {
                intent.removeExtra("OrderId")
                val orderIdInt = orderId.toIntOrNull()
                if (orderIdInt != null) {
                    stateMachine.dispatch(GlobalActions.GoToOrderDetail(orderIdInt))
                }
            }
        }
        val appUpdateManager = appUpdateManager
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Update info is requested on each resume, with different listener arguments from onCreate
        // and the failed-update path.
        appUpdateInfoTask.addOnSuccessListener(AppUpdateResultListener(this, 0))
    }

    override fun onStart() {
        super.onStart()

        // Runs here rather than in onCreate, so navigationManager exists only after the first
        // start.
        setupNavigation()
    }
}
