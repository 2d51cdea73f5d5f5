/*
 * Wires the app's object graph. A Builder collects module instances, and AppComponentImpl turns
 * them into a network of providers once, at construction. The inject methods later pull from those
 * providers and hand the results to the application, the activity, the push service, the fragments
 * and the web view through their MembersInjector helpers. Most providers are wrapped in
 * DoubleCheck, so each object is built lazily on its first get() and then shared by every later
 * consumer of the same component. View models are the exception: their factories go into a
 * class-keyed map that DaggerViewModelFactory uses to create them on demand.
 */
package com.gallelor.luci.di

import android.content.SharedPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.facebook.flipper.core.FlipperClient
import com.facebook.flipper.plugins.leakcanary2.FlipperLeakListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.gallelor.luci.MainActivity
import com.gallelor.luci.MainActivity_MembersInjector
import com.gallelor.luci.MainApplication
import com.gallelor.luci.MainApplication_MembersInjector
import com.gallelor.luci.api.ApiModule
import com.gallelor.luci.api.ApiModule_ProvidesFlipperInterceptorFactory
import com.gallelor.luci.api.ApiModule_ProvidesHttpLoggingInterceptorFactory
import com.gallelor.luci.api.ApiModule_ProvidesManagementServiceFactory
import com.gallelor.luci.api.ApiModule_ProvidesOkHttpCacheFactory
import com.gallelor.luci.api.ApiModule_ProvidesOkHttpClientFactory
import com.gallelor.luci.api.ApiModule_ProvidesRetrofitBuilderFactory
import com.gallelor.luci.api.ApiModule_ProvidesStoreConfigJsonAdapterFactory
import com.gallelor.luci.api.ApiModule_ProvidesStoreInfoJsonAdapterFactory
import com.gallelor.luci.api.AuthInterceptor_Factory
import com.gallelor.luci.api.AuthenticationRepository_Factory
import com.gallelor.luci.api.CardReaderRepository_Factory
import com.gallelor.luci.api.CustomerRepository_Factory
import com.gallelor.luci.api.FacebookGraphRequestService_Factory
import com.gallelor.luci.api.InventoryRepository_Factory
import com.gallelor.luci.api.OrdersRepository_Factory
import com.gallelor.luci.api.PaymentsRepository_Factory
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.ProPayRepository_Factory
import com.gallelor.luci.api.ReceivingRepository_Factory
import com.gallelor.luci.api.ReplyToBuySettingsRepository_Factory
import com.gallelor.luci.api.ReportsRepository_Factory
import com.gallelor.luci.api.ReturnsRepository_Factory
import com.gallelor.luci.api.ShippingEasyRepository_Factory
import com.gallelor.luci.api.StoreConfigurationRepository_Factory
import com.gallelor.luci.api.StoreInfoRepository_Factory
import com.gallelor.luci.api.TaxesRepository_Factory
import com.gallelor.luci.api.modules.AnnotationBasedOfflineCacheInterceptor_Factory
import com.gallelor.luci.api.modules.AppVersionInterceptor_Factory
import com.gallelor.luci.api.modules.DeprecatedInterceptor_Factory
import com.gallelor.luci.api.modules.OfflineCacheInterceptor_Factory
import com.gallelor.luci.auth.AuthModule
import com.gallelor.luci.auth.AuthModule_ProvidesAuthConfigurationFactory
import com.gallelor.luci.auth.AuthModule_ProvidesAuthorizationServiceFactory
import com.gallelor.luci.auth.AuthStateManager_Factory
import com.gallelor.luci.auth.AuthorizationConfig
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.config.AppConfiguration_Factory
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreConfigurationManager_Factory
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.config.StoreInfoManager_Factory
import com.gallelor.luci.model.EndpointManager
import com.gallelor.luci.model.EndpointManager_Factory
import com.gallelor.luci.model.propay.ProPayPageBuilder_Factory
import com.gallelor.luci.model.propay.ProPayPaymentManager
import com.gallelor.luci.model.propay.ProPayPaymentManager_Factory
import com.gallelor.luci.navigation.NavigationEventHandler
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.interfaces.StateMachine_Factory
import com.gallelor.luci.ui.barcode.BarcodeViewModel
import com.gallelor.luci.ui.checkout.CheckoutSelectionFragment
import com.gallelor.luci.ui.checkout.CheckoutSelectionFragment_MembersInjector
import com.gallelor.luci.ui.checkout.ManualCardCheckoutFragment
import com.gallelor.luci.ui.checkout.ManualCardCheckoutFragment_MembersInjector
import com.gallelor.luci.ui.checkout.OrderCheckoutViewModel
import com.gallelor.luci.ui.checkout.OrderConfirmationFragment
import com.gallelor.luci.ui.checkout.OrderConfirmationFragment_MembersInjector
import com.gallelor.luci.ui.checkout.ProPayCheckoutFragment
import com.gallelor.luci.ui.checkout.ProPayCheckoutFragment_MembersInjector
import com.gallelor.luci.ui.checkout.ProPayDeviceSwitchFragment
import com.gallelor.luci.ui.checkout.ProPayDeviceSwitchFragment_MembersInjector
import com.gallelor.luci.ui.customers.CustomersViewModel
import com.gallelor.luci.ui.help.HelpScreenFragment
import com.gallelor.luci.ui.help.HelpScreenFragment_MembersInjector
import com.gallelor.luci.ui.help.HelpScreenViewModel
import com.gallelor.luci.ui.inventory.InventoryFragment
import com.gallelor.luci.ui.inventory.InventoryFragment_MembersInjector
import com.gallelor.luci.ui.inventory.InventoryViewModel
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.ui.login.LoginFragment
import com.gallelor.luci.ui.login.LoginFragment_MembersInjector
import com.gallelor.luci.ui.login.PasswordResetFragment
import com.gallelor.luci.ui.login.PasswordResetFragment_MembersInjector
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.orders.EditOrderFragment
import com.gallelor.luci.ui.orders.EditOrderFragment_MembersInjector
import com.gallelor.luci.ui.orders.OrderDetailFragment
import com.gallelor.luci.ui.orders.OrderDetailFragment_MembersInjector
import com.gallelor.luci.ui.orders.OrdersFragment
import com.gallelor.luci.ui.orders.OrdersFragment_MembersInjector
import com.gallelor.luci.ui.orders.ReturnDetailFragment
import com.gallelor.luci.ui.orders.ReturnDetailFragment_MembersInjector
import com.gallelor.luci.ui.propay.ProPayManagerFragment
import com.gallelor.luci.ui.propay.ProPayManagerFragment_MembersInjector
import com.gallelor.luci.ui.propay.ProPayViewModel
import com.gallelor.luci.ui.pushNotifications.PushNotificationService
import com.gallelor.luci.ui.pushNotifications.PushNotificationService_MembersInjector
import com.gallelor.luci.ui.replyToBuy.ReplyToBuyViewModel
import com.gallelor.luci.ui.reports.ReportsViewModel
import com.gallelor.luci.ui.returns.ReturnsViewModel
import com.gallelor.luci.ui.settings.ProPayWebView
import com.gallelor.luci.ui.settings.ProPayWebView_MembersInjector
import com.gallelor.luci.ui.settings.SettingsFragment
import com.gallelor.luci.ui.settings.SettingsFragment_MembersInjector
import com.gallelor.luci.ui.settings.SettingsPasswordResetFragment
import com.gallelor.luci.ui.settings.SettingsPasswordResetFragment_MembersInjector
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.luci.ui.settings.reports.ProPayReportsFragment
import com.gallelor.luci.ui.settings.reports.ProPayReportsFragment_MembersInjector
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitHelpFragment
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitHelpFragment_MembersInjector
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitReportFragment
import com.gallelor.luci.ui.settings.reports.RevenueAndProfitReportFragment_MembersInjector
import com.gallelor.luci.ui.setup.SetupManagerFragment
import com.gallelor.luci.ui.setup.SetupManagerFragment_MembersInjector
import com.gallelor.luci.ui.setup.SetupViewModel
import com.gallelor.luci.ui.wholesale.WholesaleManagerFragment
import com.gallelor.luci.ui.wholesale.WholesaleManagerFragment_MembersInjector
import com.gallelor.luci.ui.wholesale.WholesaleViewModel
import com.gallelor.luci.utils.DebugModule
import com.gallelor.luci.utils.DebugModule_ProvidesCrashReporterPluginFactory
import com.gallelor.luci.utils.DebugModule_ProvidesDatabasePluginFactory
import com.gallelor.luci.utils.DebugModule_ProvidesFirebaseAnalyticsFactory
import com.gallelor.luci.utils.DebugModule_ProvidesFlipperClientFactory
import com.gallelor.luci.utils.DebugModule_ProvidesInspectorPluginFactory
import com.gallelor.luci.utils.DebugModule_ProvidesLeakCanaryListenerFactory
import com.gallelor.luci.utils.DebugModule_ProvidesLeakCanaryPluginFactory
import com.gallelor.luci.utils.DebugModule_ProvidesNavigationHandlerFactory
import com.gallelor.luci.utils.DebugModule_ProvidesNavigationPluginFactory
import com.gallelor.luci.utils.DebugModule_ProvidesNetworkPluginFactory
import com.gallelor.luci.utils.DebugModule_ProvidesSharedPreferencesPluginFactory

import dagger.internal.DaggerGenerated
import dagger.internal.DoubleCheck
import dagger.internal.MapProviderFactory

import javax.inject.Provider

import kotlinx.coroutines.CoroutineScope

import okhttp3.OkHttpClient

/**
 * Exposes only the way in, builder(); the working component is the nested AppComponentImpl that
 * build() returns.
 */
@DaggerGenerated
public class DaggerAppComponent {
  public companion object {
    @JvmStatic
    public fun builder(): Builder = Builder()
  }

  /**
   * Collects module instances before construction. applicationModule is the only required module
   * and the only one with a chaining setter. The other five can be assigned through their public
   * properties before build(), or left null to get defaults.
   */
  public class Builder {
    public var applicationModule: ApplicationModule? = null

    /**
     * Returns the same builder so calls can be chained, as in
     * builder().applicationModule(m).build().
     */
    public fun applicationModule(applicationModule: ApplicationModule): Builder {
      this.applicationModule = applicationModule
      return this
    }

    public var apiModule: ApiModule? = null

    public var authModule: AuthModule? = null

    public var viewModelModule: ViewModelModule? = null

    public var coroutineModule: CoroutineModule? = null

    public var debugModule: DebugModule? = null

    /**
     * Throws IllegalStateException naming ApplicationModule if it was never set, because nothing
     * here can construct one. Any other module still null is replaced with a new default instance
     * and written back into the builder. A second build() on the same builder therefore reuses
     * those module objects, yet still gets its own AppComponentImpl with its own providers and
     * singletons.
     */
    public fun build(): AppComponent {
      checkNotNull(applicationModule) { "${ApplicationModule::class.java.canonicalName} must be set" }
      if (apiModule == null) {
        apiModule = ApiModule()
      }
      if (authModule == null) {
        authModule = AuthModule()
      }
      if (viewModelModule == null) {
        viewModelModule = ViewModelModule()
      }
      if (coroutineModule == null) {
        coroutineModule = CoroutineModule()
      }
      if (debugModule == null) {
        debugModule = DebugModule()
      }
      // The !! operators cannot fail at this point: checkNotNull has already thrown for a null
      // applicationModule, and the branches above filled the rest. They are needed only because
      // Kotlin does not smart-cast var properties.
      return AppComponentImpl(applicationModule!!, apiModule!!, authModule!!, viewModelModule!!, coroutineModule!!, debugModule!!)
    }
  }

  /**
   * All wiring runs in init. Modules other than viewModelModule are plain constructor parameters,
   * visible only there, while viewModelModule is also kept as a public property. Most of the
   * lateinit fields are read again by the inject methods below; providers that serve only as
   * inputs to other factories stay as locals inside init.
   */
  public class AppComponentImpl(
    applicationModule: ApplicationModule,
    apiModule: ApiModule,
    authModule: AuthModule,
    public val viewModelModule: ViewModelModule,
    coroutineModule: CoroutineModule,
    debugModule: DebugModule,
  ) : AppComponent {
    /**
     * init assigns every one of these lateinit fields, so none is left uninitialized once the
     * constructor returns. Read here before its line in init runs, a field throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var stateMachine: Provider<StateMachine>

    /**
     * Built from the same memoized SharedPreferences that authStateManager, endpointManager and
     * storeInfoManager read. One editor instance is shared by endpointManager, the settings view
     * model, proPayPaymentManager and MainActivity.
     */
    public lateinit var sharedPreferencesEditor: Provider<SharedPreferences.Editor>

    /**
     * Read by the management service, the auth configuration, AuthenticationRepository,
     * LoginFragment and ManualCardCheckoutFragment, all of which get the same instance.
     */
    public lateinit var endpointManager: Provider<EndpointManager>

    public lateinit var appConfiguration: Provider<AppConfiguration>

    public lateinit var authConfiguration: Provider<AuthorizationConfig>

    /**
     * Kept as a field because ProPayWebView is injected with it. storeInfoManager, the settings
     * and ProPay view models and proPayPaymentManager take the same instance.
     */
    public lateinit var proPayRepository: Provider<ProPayRepository>

    public lateinit var viewModelFactory: Provider<DaggerViewModelFactory>

    public lateinit var mainApplication: Provider<MainApplication>

    /**
     * A single client backs the Retrofit builder and AuthenticationRepository and is also injected
     * into ProPayWebView, so all three share its interceptors and cache.
     */
    public lateinit var okHttpClient: Provider<OkHttpClient>

    public lateinit var navigationHandler: Provider<NavigationEventHandler>

    public lateinit var flipperClient: Provider<FlipperClient>

    public lateinit var leakCanaryListener: Provider<FlipperLeakListener>

    public lateinit var storeInfoManager: Provider<StoreInfoManager>

    public lateinit var storeConfigurationManager: Provider<StoreConfigurationManager>

    /**
     * Within this class its only consumer is proPayPaymentManager.
     */
    public lateinit var coroutineScope: Provider<CoroutineScope>

    /**
     * ProPayCheckoutFragment and ProPayDeviceSwitchFragment both receive this one instance as
     * their device manager, so a payment manager set up in one screen is the same object seen by
     * the other.
     */
    public lateinit var proPayPaymentManager: Provider<ProPayPaymentManager>

    public lateinit var firebaseAnalytics: Provider<FirebaseAnalytics>

    /**
     * Order matters throughout this block. A provider must exist before it is handed to a factory
     * that depends on it. For example, firebaseAnalytics comes right after the application context
     * because stateMachine takes it, and stateMachine is passed to every view model factory below. Moving a line above the
     * one that creates its input breaks construction.
     */
    init {
      // applicationContext is the root input for many factories below. As a DoubleCheck provider
      // it asks ApplicationModule once and then hands the same Context to all of them.
      val provider_applicationContext = DoubleCheck.provider<_>(ApplicationModule_ProvidesApplicationContextFactory(applicationModule))
      this.firebaseAnalytics = DoubleCheck.provider<_>(DebugModule_ProvidesFirebaseAnalyticsFactory(debugModule, provider_applicationContext))
      this.stateMachine = DoubleCheck.provider<_>(StateMachine_Factory(firebaseAnalytics))
      // One Moshi instance feeds authStateManager, the Retrofit builder, both JSON adapters and
      // FacebookGraphRequestService.
      val provider_moshi = DoubleCheck.provider<_>(ApplicationModule_ProvidesMoshiFactory(applicationModule))
      val provider_sharedPreferences = DoubleCheck.provider<_>(ApplicationModule_ProvidesSharedPreferencesFactory(applicationModule, provider_applicationContext))
      val provider_authorizationService = DoubleCheck.provider<_>(AuthModule_ProvidesAuthorizationServiceFactory(authModule, provider_applicationContext))
      // authStateManager is the second input of most repositories below and the only input of
      // AuthInterceptor. The repositories and the HTTP client therefore share one auth state
      // object.
      val provider_authStateManager = DoubleCheck.provider<_>(AuthStateManager_Factory(provider_sharedPreferences, provider_authorizationService, provider_moshi))
      val provider_authInterceptor = DoubleCheck.provider<_>(AuthInterceptor_Factory.create(provider_authStateManager))
      // Assigned here because the interceptors at the next lines, the OkHttpClient and
      // endpointManager all take it, and an unassigned lateinit field would throw when passed.
      this.appConfiguration = DoubleCheck.provider<_>(AppConfiguration_Factory(provider_applicationContext))
      val provider_appVersionInterceptor = DoubleCheck.provider<_>(AppVersionInterceptor_Factory.create(appConfiguration))
      // networkPlugin is memoized, so the Flipper interceptor here and flipperClient near the end
      // of init receive the same plugin instance.
      val provider_networkPlugin = DoubleCheck.provider<_>(DebugModule_ProvidesNetworkPluginFactory(debugModule))
      val provider_flipperInterceptor = DoubleCheck.provider<_>(ApiModule_ProvidesFlipperInterceptorFactory.create(apiModule, provider_networkPlugin))
      val provider_httpLoggingInterceptor = DoubleCheck.provider<_>(ApiModule_ProvidesHttpLoggingInterceptorFactory.create(apiModule, appConfiguration))
      val provider_offlineCacheInterceptor = DoubleCheck.provider<_>(OfflineCacheInterceptor_Factory.create(provider_applicationContext))
      val provider_annotationBasedOfflineCacheInterceptor = DoubleCheck.provider<_>(AnnotationBasedOfflineCacheInterceptor_Factory.create(provider_applicationContext))
      val provider_deprecatedInterceptor = DoubleCheck.provider<_>(DeprecatedInterceptor_Factory.create())
      val provider_okHttpCache = DoubleCheck.provider<_>(ApiModule_ProvidesOkHttpCacheFactory.create(apiModule, provider_applicationContext))
      // Takes seven interceptor providers, the cache and appConfiguration. Which interceptors are
      // added, and in what order, is decided by the ApiModule method behind this factory, not by
      // the argument order here. No client is built yet: the first get() builds it and pulls each
      // interceptor along the way.
      this.okHttpClient = DoubleCheck.provider<_>(ApiModule_ProvidesOkHttpClientFactory.create(apiModule, provider_authInterceptor, provider_appVersionInterceptor, provider_flipperInterceptor, provider_httpLoggingInterceptor, provider_offlineCacheInterceptor, provider_annotationBasedOfflineCacheInterceptor, provider_deprecatedInterceptor, provider_okHttpCache, appConfiguration))
      // The Retrofit builder wraps this same okHttpClient field, so requests made through it carry
      // the interceptors listed above.
      val provider_retrofitBuilder = DoubleCheck.provider<_>(ApiModule_ProvidesRetrofitBuilderFactory.create(apiModule, provider_moshi, okHttpClient))
      // The editor has to be assigned before endpointManager on the next line, which takes it as
      // an input.
      this.sharedPreferencesEditor = DoubleCheck.provider<_>(ApplicationModule_ProvidesSharedPreferencesEditorFactory(applicationModule, provider_sharedPreferences))
      this.endpointManager = DoubleCheck.provider<_>(EndpointManager_Factory(provider_sharedPreferences, sharedPreferencesEditor, appConfiguration, provider_applicationContext))
      // Combines the Retrofit builder with endpointManager. The result is the single service
      // passed to every repository below except AuthenticationRepository.
      val provider_managementService = DoubleCheck.provider<_>(ApiModule_ProvidesManagementServiceFactory.create(apiModule, provider_retrofitBuilder, endpointManager))
      val provider_ordersRepository = DoubleCheck.provider<_>(OrdersRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_customerRepository = DoubleCheck.provider<_>(CustomerRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_paymentsRepository = DoubleCheck.provider<_>(PaymentsRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_inventoryRepository = DoubleCheck.provider<_>(InventoryRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_returnsRepository = DoubleCheck.provider<_>(ReturnsRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_storeConfigurationRepository = DoubleCheck.provider<_>(StoreConfigurationRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_storeInfoRepository = DoubleCheck.provider<_>(StoreInfoRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_dataStorePreferences = DoubleCheck.provider<_>(ApplicationModule_ProvidesDataStorePreferencesFactory(applicationModule, provider_applicationContext))
      val provider_storeConfigJsonAdapter = DoubleCheck.provider<_>(ApiModule_ProvidesStoreConfigJsonAdapterFactory.create(apiModule, provider_moshi))
      // This application scope is separate from coroutineScope, which is built near the end of
      // init from CoroutineModule. Both store managers take this one.
      val provider_applicationScope = DoubleCheck.provider<_>(ApplicationModule_ProvidesApplicationScopeFactory(applicationModule))
      // Must precede storeInfoManager, which takes it as its first input.
      this.storeConfigurationManager = DoubleCheck.provider<_>(StoreConfigurationManager_Factory(provider_storeConfigurationRepository, provider_storeInfoRepository, provider_dataStorePreferences, provider_storeConfigJsonAdapter, provider_applicationScope))
      val provider_storeInfoJsonAdapter = DoubleCheck.provider<_>(ApiModule_ProvidesStoreInfoJsonAdapterFactory.create(apiModule, provider_moshi))
      // proPayRepository is assigned to its field here, ahead of storeInfoManager two lines down,
      // which needs it.
      this.proPayRepository = DoubleCheck.provider<_>(ProPayRepository_Factory.create(provider_managementService, provider_authStateManager))
      // Unlike the other repositories here, CardReaderRepository takes only the management service
      // and not authStateManager.
      val provider_cardReaderRepository = DoubleCheck.provider<_>(CardReaderRepository_Factory.create(provider_managementService))
      this.storeInfoManager = DoubleCheck.provider<_>(StoreInfoManager_Factory(storeConfigurationManager, provider_storeInfoRepository, provider_storeInfoJsonAdapter, provider_sharedPreferences, proPayRepository, provider_cardReaderRepository, provider_applicationScope))
      // Not wrapped in DoubleCheck, so every get() asks CoroutineModule for the dispatcher again.
      // Each view model built with it makes its own call, and coroutineScope makes one when it is
      // first built.
      val provider_defaultDispatcher = CoroutineModule_ProvidesDefaultDispatcherFactory(coroutineModule)
      // The view model factories are left unwrapped as well, so each get() builds a new view
      // model. ViewModelProvider decides when to call them and keeps one instance per key in its
      // store. MainViewModel takes ten inputs: stateMachine, five repositories, both store
      // managers, the context and the dispatcher.
      val provider_mainViewModelFactory: ViewModelModule_MainViewModelFactory = ViewModelModule_MainViewModelFactory(viewModelModule, stateMachine, provider_ordersRepository, provider_customerRepository, provider_paymentsRepository, provider_inventoryRepository, provider_returnsRepository, storeInfoManager, storeConfigurationManager, provider_applicationContext, provider_defaultDispatcher)
      val provider_orderCheckoutViewModelFactory: ViewModelModule_OrderCheckoutViewModelFactory = ViewModelModule_OrderCheckoutViewModelFactory(viewModelModule, stateMachine, provider_paymentsRepository, provider_applicationContext)
      val provider_customersViewModelFactory: ViewModelModule_CustomersViewModelFactory = ViewModelModule_CustomersViewModelFactory(viewModelModule, stateMachine, provider_customerRepository, storeConfigurationManager, provider_defaultDispatcher)
      val provider_replyToBuySettingsRepository = DoubleCheck.provider<_>(ReplyToBuySettingsRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_inventoryViewModelFactory: ViewModelModule_InventoryViewModelFactory = ViewModelModule_InventoryViewModelFactory(viewModelModule, stateMachine, provider_inventoryRepository, provider_replyToBuySettingsRepository, storeInfoManager, provider_applicationContext)
      val provider_returnsViewModelFactory: ViewModelModule_ReturnsViewModelFactory = ViewModelModule_ReturnsViewModelFactory(viewModelModule, stateMachine, provider_returnsRepository, provider_applicationContext)
      // Built here from endpointManager and appConfiguration because AuthenticationRepository and
      // the auth view model factory on the next lines take it.
      this.authConfiguration = DoubleCheck.provider<_>(AuthModule_ProvidesAuthConfigurationFactory(authModule, endpointManager, appConfiguration))
      // AuthenticationRepository gets the shared okHttpClient directly instead of the management
      // service, so its requests also pass through the client's interceptors.
      val provider_authenticationRepository = DoubleCheck.provider<_>(AuthenticationRepository_Factory.create(okHttpClient, authConfiguration, endpointManager))
      val provider_authViewModelFactory: ViewModelModule_ProvidesAuthViewModelFactory = ViewModelModule_ProvidesAuthViewModelFactory(viewModelModule, provider_applicationContext, provider_authStateManager, authConfiguration, stateMachine, storeInfoManager, provider_authenticationRepository)
      val provider_shippingEasyRepository = DoubleCheck.provider<_>(ShippingEasyRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_reportsRepository = DoubleCheck.provider<_>(ReportsRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_facebookGraphRequestService = DoubleCheck.provider<_>(FacebookGraphRequestService_Factory.create(provider_moshi))
      val provider_proPayPageBuilder = DoubleCheck.provider<_>(ProPayPageBuilder_Factory(appConfiguration))
      // The settings view model has the widest set of inputs, thirteen providers. Among them are
      // both the memoized SharedPreferences and its editor, so it shares them with endpointManager
      // and MainActivity.
      val provider_settingsViewModelFactory: ViewModelModule_ProvidesSettingsViewModelFactory = ViewModelModule_ProvidesSettingsViewModelFactory(viewModelModule, stateMachine, storeInfoManager, provider_applicationContext, provider_storeInfoRepository, provider_shippingEasyRepository, provider_replyToBuySettingsRepository, provider_reportsRepository, provider_facebookGraphRequestService, proPayRepository, provider_proPayPageBuilder, provider_sharedPreferences, sharedPreferencesEditor)
      val provider_setupViewModelFactory: ViewModelModule_ProvidesSetupViewModelFactory = ViewModelModule_ProvidesSetupViewModelFactory(viewModelModule, stateMachine, provider_storeInfoRepository, storeInfoManager)
      val provider_replyToBuyViewModelFactory: ViewModelModule_ProvidesReplyToBuyViewModelFactory = ViewModelModule_ProvidesReplyToBuyViewModelFactory(viewModelModule, stateMachine, storeInfoManager, provider_replyToBuySettingsRepository, provider_facebookGraphRequestService, provider_applicationContext)
      val provider_proPayViewModelFactory: ViewModelModule_ProvidesProPayViewModelFactory = ViewModelModule_ProvidesProPayViewModelFactory(viewModelModule, stateMachine, proPayRepository, storeInfoManager)
      val provider_taxesRepository = DoubleCheck.provider<_>(TaxesRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_reportsViewModelFactory: ViewModelModule_ProvidesReportsViewModelFactory = ViewModelModule_ProvidesReportsViewModelFactory(viewModelModule, stateMachine, provider_taxesRepository, storeInfoManager)
      val provider_receivingRepository = DoubleCheck.provider<_>(ReceivingRepository_Factory.create(provider_managementService, provider_authStateManager))
      val provider_barcodeViewModelFactory: ViewModelModule_ProvidesBarcodeViewModelFactory = ViewModelModule_ProvidesBarcodeViewModelFactory(viewModelModule, stateMachine, provider_inventoryRepository, provider_ordersRepository, provider_applicationContext, storeConfigurationManager, storeInfoManager, provider_receivingRepository)
      val provider_wholesaleViewModelFactory: ViewModelModule_ProvidesWholesaleViewModelFactory = ViewModelModule_ProvidesWholesaleViewModelFactory(viewModelModule, stateMachine, provider_receivingRepository, storeConfigurationManager)
      val provider_helpScreenViewModelFactory: ViewModelModule_ProvidesHelpScreenViewModelFactory = ViewModelModule_ProvidesHelpScreenViewModelFactory(viewModelModule, stateMachine, storeInfoManager)
      // The 14 is a capacity hint that matches the number of put calls below. Adding a view model
      // means adding its factory above, a put here and a matching count.
      val mapProviderFactoryBuilder: MapProviderFactory.Builder<Class<out ViewModel>, ViewModel> = MapProviderFactory.builder(14)
      // Keys are the view model classes. When DaggerViewModelFactory is asked for
      // MainViewModel::class.java, the lookup lands on provider_mainViewModelFactory. The casts
      // only widen each concrete factory to Provider<ViewModel> so that all of them fit one map
      // type; each still returns its concrete view model.
      mapProviderFactoryBuilder.put(MainViewModel::class.java, (provider_mainViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(OrderCheckoutViewModel::class.java, (provider_orderCheckoutViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(CustomersViewModel::class.java, (provider_customersViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(InventoryViewModel::class.java, (provider_inventoryViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(ReturnsViewModel::class.java, (provider_returnsViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(AuthViewModel::class.java, (provider_authViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(SettingsViewModel::class.java, (provider_settingsViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(SetupViewModel::class.java, (provider_setupViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(ReplyToBuyViewModel::class.java, (provider_replyToBuyViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(ProPayViewModel::class.java, (provider_proPayViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(ReportsViewModel::class.java, (provider_reportsViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(BarcodeViewModel::class.java, (provider_barcodeViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(WholesaleViewModel::class.java, (provider_wholesaleViewModelFactory as Provider<ViewModel>))
      mapProviderFactoryBuilder.put(HelpScreenViewModel::class.java, (provider_helpScreenViewModelFactory as Provider<ViewModel>))
      // The built factory's get() returns the map of providers, not view models, so no view model
      // is created here.
      val providerMapOfClassOfAndProviderOfViewModelFactory: MapProviderFactory<Class<out ViewModel>, ViewModel> = mapProviderFactoryBuilder.build()
      // Memoized, so MainActivity's two reads of this field receive the same factory and therefore
      // the same class-to-provider map.
      this.viewModelFactory = DoubleCheck.provider<_>(ViewModelModule_ViewModelFactoryFactory(viewModelModule, providerMapOfClassOfAndProviderOfViewModelFactory))
      // Assigned this late because only the inspector plugin and proPayPaymentManager, both below,
      // take it.
      this.mainApplication = DoubleCheck.provider<_>(ApplicationModule_ProvidesMainApplicationFactory(applicationModule))
      val provider_navigationPlugin = DoubleCheck.provider<_>(DebugModule_ProvidesNavigationPluginFactory(debugModule))
      // navigationHandler and flipperClient both receive the memoized navigationPlugin, so they
      // hold the same plugin instance.
      this.navigationHandler = DoubleCheck.provider<_>(DebugModule_ProvidesNavigationHandlerFactory(debugModule, provider_navigationPlugin))
      val provider_inspectorPlugin = DoubleCheck.provider<_>(DebugModule_ProvidesInspectorPluginFactory(debugModule, mainApplication))
      val provider_crashReporterPlugin = DoubleCheck.provider<_>(DebugModule_ProvidesCrashReporterPluginFactory(debugModule))
      val provider_databasePlugin = DoubleCheck.provider<_>(DebugModule_ProvidesDatabasePluginFactory(debugModule, provider_applicationContext))
      val provider_leakCanaryPlugin = DoubleCheck.provider<_>(DebugModule_ProvidesLeakCanaryPluginFactory(debugModule))
      val provider_sharedPreferencesPlugin = DoubleCheck.provider<_>(DebugModule_ProvidesSharedPreferencesPluginFactory(debugModule, provider_applicationContext))
      // Takes the context and seven plugins. The first get(), made when MainApplication is
      // injected, builds every plugin that has not been built yet.
      this.flipperClient = DoubleCheck.provider<_>(DebugModule_ProvidesFlipperClientFactory(debugModule, provider_applicationContext, provider_networkPlugin, provider_inspectorPlugin, provider_crashReporterPlugin, provider_databasePlugin, provider_leakCanaryPlugin, provider_navigationPlugin, provider_sharedPreferencesPlugin))
      this.leakCanaryListener = DoubleCheck.provider<_>(DebugModule_ProvidesLeakCanaryListenerFactory(debugModule))
      // coroutineScope is memoized, so the unmemoized dispatcher factory runs only once for it, on
      // the scope's first get().
      this.coroutineScope = DoubleCheck.provider<_>(CoroutineModule_ProvidesCoroutineScopeFactory(coroutineModule, provider_defaultDispatcher))
      // Built last because it depends on eight providers created above, including mainApplication,
      // coroutineScope and firebaseAnalytics. Its first get() also builds storeInfoManager if
      // nothing has built it yet.
      this.proPayPaymentManager = DoubleCheck.provider<_>(ProPayPaymentManager_Factory.create(mainApplication, storeInfoManager, provider_authStateManager, provider_sharedPreferences, sharedPreferencesEditor, proPayRepository, coroutineScope, firebaseAnalytics))
    }

    /**
     * Each public inject override forwards to a private ...Members helper and ignores the instance
     * that helper returns.
     */
    override fun injectMainApplication(application: MainApplication) {
      injectMainApplicationMembers(application)
    }

    override fun injectPushNotificationService(service: PushNotificationService) {
      injectPushNotificationServiceMembers(service)
    }

    override fun injectMainActivity(activity: MainActivity) {
      injectMainActivityMembers(activity)
    }

    override fun injectLoginFragment(fragment: LoginFragment) {
      injectLoginFragmentMembers(fragment)
    }

    override fun injectPasswordResetFragment(fragment: PasswordResetFragment) {
      injectPasswordResetFragmentMembers(fragment)
    }

    override fun injectSettingsFragment(fragment: SettingsFragment) {
      injectSettingsFragmentMembers(fragment)
    }

    override fun injectWholesaleManagerFragment(fragment: WholesaleManagerFragment) {
      injectWholesaleManagerFragmentMembers(fragment)
    }

    override fun injectRevenueAndProfitReportFragment(fragment: RevenueAndProfitReportFragment) {
      injectRevenueAndProfitReportFragmentMembers(fragment)
    }

    override fun injectProPayReportsFragment(fragment: ProPayReportsFragment) {
      injectProPayReportsFragmentMembers(fragment)
    }

    override fun injectRevenueAndProfitHelpFragment(fragment: RevenueAndProfitHelpFragment) {
      injectRevenueAndProfitHelpFragmentMembers(fragment)
    }

    override fun injectSetupManagerFragment(fragment: SetupManagerFragment) {
      injectSetupManagerFragmentMembers(fragment)
    }

    override fun injectProPayManagerFragment(fragment: ProPayManagerFragment) {
      injectProPayManagerFragmentMembers(fragment)
    }

    override fun injectOrdersFragment(fragment: OrdersFragment) {
      injectOrdersFragmentMembers(fragment)
    }

    override fun injectOrderConfirmationFragment(fragment: OrderConfirmationFragment) {
      injectOrderConfirmationFragmentMembers(fragment)
    }

    override fun injectOrderDetailFragment(fragment: OrderDetailFragment) {
      injectOrderDetailFragmentMembers(fragment)
    }

    override fun injectEditOrderFragment(fragment: EditOrderFragment) {
      injectEditOrderFragmentMembers(fragment)
    }

    override fun injectReturnDetailFragment(fragment: ReturnDetailFragment) {
      injectReturnDetailFragmentMembers(fragment)
    }

    override fun injectProPayCheckoutFragment(fragment: ProPayCheckoutFragment) {
      injectProPayCheckoutFragmentMembers(fragment)
    }

    override fun injectManualCardCheckoutFragment(fragment: ManualCardCheckoutFragment) {
      injectManualCardCheckoutFragmentMembers(fragment)
    }

    override fun injectCheckoutSelectionFragment(fragment: CheckoutSelectionFragment) {
      injectCheckoutSelectionFragmentMembers(fragment)
    }

    override fun injectProPayDeviceSwitchFragment(fragment: ProPayDeviceSwitchFragment) {
      injectProPayDeviceSwitchFragmentMembers(fragment)
    }

    override fun injectHelpScreenFragment(fragment: HelpScreenFragment) {
      injectHelpScreenFragmentMembers(fragment)
    }

    override fun injectInventoryFragment(fragment: InventoryFragment) {
      injectInventoryFragmentMembers(fragment)
    }

    override fun injectSettingsPasswordResetFragment(fragment: SettingsPasswordResetFragment) {
      injectSettingsPasswordResetFragmentMembers(fragment)
    }

    override fun injectProPayWebView(webView: ProPayWebView) {
      injectProPayWebViewMembers(webView)
    }

    /**
     * On the first call, flipperClient.get() builds the Flipper client and its plugins.
     * leakCanaryListener and appConfiguration follow, each built once and cached.
     */
    private fun injectMainApplicationMembers(instance: MainApplication): MainApplication {
      MainApplication_MembersInjector.injectClient(instance, flipperClient.get())
      MainApplication_MembersInjector.injectLeakListener(instance, leakCanaryListener.get())
      MainApplication_MembersInjector.injectAppConfiguration(instance, appConfiguration.get())
      return instance
    }

    /**
     * The service needs only the shared StateMachine, the same instance the activity and all view
     * models use.
     */
    private fun injectPushNotificationServiceMembers(instance: PushNotificationService): PushNotificationService {
      PushNotificationService_MembersInjector.injectStateMachine(instance, stateMachine.get())
      return instance
    }

    /**
     * The first MainActivity injection is usually the heaviest step in the graph.
     * storeInfoManager.get() alone builds storeConfigurationManager, several repositories, the
     * management service, the Retrofit builder, OkHttpClient with its interceptors,
     * authStateManager and SharedPreferences, each exactly once.
     */
    private fun injectMainActivityMembers(instance: MainActivity): MainActivity {
      MainActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get())
      MainActivity_MembersInjector.injectAuthConfig(instance, authConfiguration.get())
      MainActivity_MembersInjector.injectStoreManager(instance, storeInfoManager.get())
      MainActivity_MembersInjector.injectSharedPreferencesEditor(instance, sharedPreferencesEditor.get())
      MainActivity_MembersInjector.injectAppConfig(instance, appConfiguration.get())
      MainActivity_MembersInjector.injectStateMachine(instance, stateMachine.get())
      // A new ViewModelProvider is made on every injection, but its owner is the application
      // object and its factory is the memoized viewModelFactory. View models obtained through it
      // are kept in the application's store, not the activity's.
      MainActivity_MembersInjector.injectViewModelProvider(instance, ViewModelProvider(mainApplication.get(), viewModelFactory.get()))
      MainActivity_MembersInjector.injectNavigationEventHandler(instance, navigationHandler.get())
      MainActivity_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalytics.get())
      MainActivity_MembersInjector.injectStoreConfigurationManager(instance, storeConfigurationManager.get())
      return instance
    }

    /**
     * All fragment helpers from here on hand over memoized managers or configuration. Injecting a
     * fragment again, for example after it is recreated, gives it the same instances it had
     * before.
     */
    private fun injectLoginFragmentMembers(instance: LoginFragment): LoginFragment {
      LoginFragment_MembersInjector.injectEndpointManager(instance, endpointManager.get())
      LoginFragment_MembersInjector.injectConfiguration(instance, appConfiguration.get())
      return instance
    }

    private fun injectPasswordResetFragmentMembers(instance: PasswordResetFragment): PasswordResetFragment {
      PasswordResetFragment_MembersInjector.injectStoreInfoManager(instance, storeInfoManager.get())
      return instance
    }

    /**
     * Of all the fragments, SettingsFragment alone receives both the authorization config and both
     * store managers.
     */
    private fun injectSettingsFragmentMembers(instance: SettingsFragment): SettingsFragment {
      SettingsFragment_MembersInjector.injectConfiguration(instance, authConfiguration.get())
      SettingsFragment_MembersInjector.injectAppConfig(instance, appConfiguration.get())
      SettingsFragment_MembersInjector.injectStoreInfoManager(instance, storeInfoManager.get())
      SettingsFragment_MembersInjector.injectStoreConfigurationManager(instance, storeConfigurationManager.get())
      return instance
    }

    private fun injectWholesaleManagerFragmentMembers(instance: WholesaleManagerFragment): WholesaleManagerFragment {
      WholesaleManagerFragment_MembersInjector.injectStoreConfigurationManager(instance, storeConfigurationManager.get())
      return instance
    }

    private fun injectRevenueAndProfitReportFragmentMembers(instance: RevenueAndProfitReportFragment):
        RevenueAndProfitReportFragment {
      RevenueAndProfitReportFragment_MembersInjector.injectStoreConfigurationManager(instance,
          storeConfigurationManager.get())
      return instance
    }

    private fun injectProPayReportsFragmentMembers(instance: ProPayReportsFragment): ProPayReportsFragment {
      ProPayReportsFragment_MembersInjector.injectStoreInfoManager(instance, storeInfoManager.get())
      return instance
    }

    private fun injectRevenueAndProfitHelpFragmentMembers(instance: RevenueAndProfitHelpFragment):
        RevenueAndProfitHelpFragment {
      RevenueAndProfitHelpFragment_MembersInjector.injectStoreConfigurationManager(instance,
          storeConfigurationManager.get())
      return instance
    }

    private fun injectSetupManagerFragmentMembers(instance: SetupManagerFragment): SetupManagerFragment {
      SetupManagerFragment_MembersInjector.injectStoreInfoManager(instance, storeInfoManager.get())
      return instance
    }

    private fun injectProPayManagerFragmentMembers(instance: ProPayManagerFragment): ProPayManagerFragment {
      ProPayManagerFragment_MembersInjector.injectAppConfig(instance, appConfiguration.get())
      return instance
    }

    private fun injectOrdersFragmentMembers(instance: OrdersFragment): OrdersFragment {
      OrdersFragment_MembersInjector.injectStoreConfigurationManager(instance,
          storeConfigurationManager.get())
      return instance
    }

    private fun injectOrderConfirmationFragmentMembers(instance: OrderConfirmationFragment):
        OrderConfirmationFragment {
      OrderConfirmationFragment_MembersInjector.injectStoreConfigurationManager(instance,
          storeConfigurationManager.get())
      return instance
    }

    private fun injectOrderDetailFragmentMembers(instance: OrderDetailFragment): OrderDetailFragment {
      OrderDetailFragment_MembersInjector.injectStoreInfoManager(instance, storeInfoManager.get())
      OrderDetailFragment_MembersInjector.injectStoreConfigurationManager(instance,
          storeConfigurationManager.get())
      return instance
    }

    private fun injectEditOrderFragmentMembers(instance: EditOrderFragment): EditOrderFragment {
      EditOrderFragment_MembersInjector.injectStoreInfoManager(instance, storeInfoManager.get())
      return instance
    }

    private fun injectReturnDetailFragmentMembers(instance: ReturnDetailFragment): ReturnDetailFragment {
      ReturnDetailFragment_MembersInjector.injectStoreConfigurationManager(instance,
          storeConfigurationManager.get())
      return instance
    }

    /**
     * The same ProPayPaymentManager instance goes to the device switch fragment below, so both
     * screens act on one payment manager.
     */
    private fun injectProPayCheckoutFragmentMembers(instance: ProPayCheckoutFragment): ProPayCheckoutFragment {
      ProPayCheckoutFragment_MembersInjector.injectDeviceManager(instance,
          proPayPaymentManager.get())
      return instance
    }

    private fun injectManualCardCheckoutFragmentMembers(instance: ManualCardCheckoutFragment):
        ManualCardCheckoutFragment {
      ManualCardCheckoutFragment_MembersInjector.injectStoreManager(instance,
          storeInfoManager.get())
      ManualCardCheckoutFragment_MembersInjector.injectEndpointManager(instance,
          endpointManager.get())
      ManualCardCheckoutFragment_MembersInjector.injectConfig(instance, appConfiguration.get())
      return instance
    }

    private fun injectCheckoutSelectionFragmentMembers(instance: CheckoutSelectionFragment):
        CheckoutSelectionFragment {
      CheckoutSelectionFragment_MembersInjector.injectStoreInfoManager(instance,
          storeInfoManager.get())
      return instance
    }

    /**
     * Receives the proPayPaymentManager singleton already given to ProPayCheckoutFragment, so no
     * second manager is created.
     */
    private fun injectProPayDeviceSwitchFragmentMembers(instance: ProPayDeviceSwitchFragment):
        ProPayDeviceSwitchFragment {
      ProPayDeviceSwitchFragment_MembersInjector.injectDeviceManager(instance,
          proPayPaymentManager.get())
      return instance
    }

    private fun injectHelpScreenFragmentMembers(instance: HelpScreenFragment): HelpScreenFragment {
      HelpScreenFragment_MembersInjector.injectStoreInfoManager(instance, storeInfoManager.get())
      return instance
    }

    private fun injectInventoryFragmentMembers(instance: InventoryFragment): InventoryFragment {
      InventoryFragment_MembersInjector.injectConfig(instance, appConfiguration.get())
      InventoryFragment_MembersInjector.injectStoreConfigurationManager(instance,
          storeConfigurationManager.get())
      return instance
    }

    private fun injectSettingsPasswordResetFragmentMembers(instance: SettingsPasswordResetFragment):
        SettingsPasswordResetFragment {
      SettingsPasswordResetFragment_MembersInjector.injectStoreInfoManager(instance,
          storeInfoManager.get())
      return instance
    }

    /**
     * The web view receives the same OkHttpClient used for the Retrofit calls. Its requests can
     * reuse that client's interceptors and cache, and the ProPayRepository it gets is the one
     * shared with storeInfoManager.
     */
    private fun injectProPayWebViewMembers(instance: ProPayWebView): ProPayWebView {
      ProPayWebView_MembersInjector.injectConfiguration(instance, appConfiguration.get())
      ProPayWebView_MembersInjector.injectClient(instance, okHttpClient.get())
      ProPayWebView_MembersInjector.injectProPayRepository(instance, proPayRepository.get())
      return instance
    }
  }
}
