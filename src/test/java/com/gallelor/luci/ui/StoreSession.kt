/*
 * Builds a signed-in store session for screen tests, with the app's real repositories and managers
 * over it. Construction follows declaration order. The init block validates Robolectric's network,
 * points preferences at the StandIns servers and signs in, saving AUTH_STATE. Only then do the
 * later initializers build the AuthStateManager, the ManagementRepository and the repositories
 * from the app's generated factories, and all of them share that one API and manager. The store
 * configuration and info managers are lazy and share a MainScope that stop cancels before stopping
 * the servers. Helpers create customers, stocked products, orders and a ProPay account through
 * those repositories, each via call, which runs the suspend block on a worker thread while the
 * test thread turns the main looper. ScreenHostActivity serves view models from the factory that
 * host sets.
 */
package com.gallelor.luci.ui

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.gallelor.luci.api.ApiModule
import com.gallelor.luci.api.ApiModule_ProvidesFlipperInterceptorFactory
import com.gallelor.luci.api.ApiModule_ProvidesHttpLoggingInterceptorFactory
import com.gallelor.luci.api.ApiModule_ProvidesManagementServiceFactory
import com.gallelor.luci.api.ApiModule_ProvidesOkHttpClientFactory
import com.gallelor.luci.api.ApiModule_ProvidesRetrofitBuilderFactory
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.AuthInterceptor_Factory
import com.gallelor.luci.api.AuthenticationRepository
import com.gallelor.luci.api.AuthenticationRepository_Factory
import com.gallelor.luci.api.CustomerRepository_Factory
import com.gallelor.luci.api.InventoryRepository_Factory
import com.gallelor.luci.api.ManagementRepository
import com.gallelor.luci.api.OrdersRepository_Factory
import com.gallelor.luci.api.PaymentsRepository_Factory
import com.gallelor.luci.api.CardReaderRepository
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.ReceivingRepository
import com.gallelor.luci.api.ReplyToBuySettingsRepository_Factory
import com.gallelor.luci.api.ReturnsRepository
import com.gallelor.luci.api.StoreConfigurationRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.body.ProPayAccountSetupRequest
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.store.ShippingPolicyAdapter
import com.gallelor.luci.api.models.store.StoreConfiguration
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.tenant.BankAccount
import com.gallelor.luci.api.models.tenant.BusinessData
import com.gallelor.luci.api.models.tenant.PersonalData
import com.haroldadmin.cnradapter.NetworkResponse
import com.gallelor.luci.api.modules.AnnotationBasedOfflineCacheInterceptor_Factory
import com.gallelor.luci.api.modules.AppVersionInterceptor_Factory
import com.gallelor.luci.api.modules.DeprecatedInterceptor_Factory
import com.gallelor.luci.api.modules.OfflineCacheInterceptor_Factory
import com.gallelor.luci.auth.AuthModule
import com.gallelor.luci.auth.AuthModule_ProvidesAuthConfigurationFactory
import com.gallelor.luci.auth.AuthStateAdapter
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.auth.AuthorizationConfig
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.EndpointManager
import com.gallelor.luci.model.auth.AuthenticationResponse
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.wayroo.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Provider
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandIns

/**
 * The store owner signed in at the identity stand-in, with the app's repositories built as the ApiModule factories
 * build them against the management stand-in, and one state machine for the screens under test.
 */
class StoreSession {
    /**
     * Declared above init, like standIns, preferences, moshi and cache, because Kotlin runs
     * initializers and init blocks top to bottom and init uses them.
     */
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The servers are created with the session's credentials, which signIn posts.
     */
    val standIns = StandIns(USER, PASSWORD)
    /**
     * The app's main preferences file: pointAt writes the server settings here and sign-in saves
     * AUTH_STATE here.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences("com.gallelor.luci.MainPreferences", Context.MODE_PRIVATE)

    // As ApplicationModule_ProvidesMoshiFactory builds it
    val moshi: Moshi = Moshi.Builder().add(AuthStateAdapter()).add(ShippingPolicyAdapter())
        .add(KotlinJsonAdapterFactory()).build()

    // One cache for these clients, as DaggerAppComponent keeps one for the app's: two OkHttp caches on one
    // directory fail each other's writes, so it stays apart from the app's.
    private val cache = Cache(File(context.cacheDir, "store-session"), 10L * 1024 * 1024)

    init {
        // The network must count as validated before the first request.
        markNetworkValidated()
        // Preferences must point at the servers before authConfig and the endpoint managers read
        // them.
        standIns.pointAt(preferences)
        // Runs before authStateManager and api are initialized below; a failed sign-in throws
        // IllegalStateException before any of them exist.
        check(signIn() is AuthenticationResponse.Success)
    }

    /**
     * Initialized after init, so it is built over preferences that already hold AUTH_STATE.
     */
    val authStateManager = AuthStateManager(preferences, AuthorizationService(context), moshi)
    /**
     * managementApi reads authStateManager, which is initialized on the line above.
     */
    val api = managementApi()
    /**
     * Each repository receives the one api and authStateManager through Provider lambdas, as the
     * generated factories take them.
     */
    val customers = CustomerRepository_Factory.create({ api }, { authStateManager }).get()
    val inventory = InventoryRepository_Factory.create({ api }, { authStateManager }).get()
    val orders = OrdersRepository_Factory.create({ api }, { authStateManager }).get()
    val payments = PaymentsRepository_Factory.create({ api }, { authStateManager }).get()
    val replyToBuy = ReplyToBuySettingsRepository_Factory.create({ api }, { authStateManager }).get()
    /**
     * One machine shared by mainViewModel and by the injected push notification service.
     */
    val stateMachine = StateMachine(FirebaseAnalytics.getInstance(context))
    /**
     * MainScope runs on the main dispatcher, so work launched in it advances only while the main
     * looper is turned, as call and idleUntil do.
     */
    val scope = MainScope()
    /**
     * Lazy, so it is built on first use and then shared. That first use may be mainViewModel,
     * storeInfo or an injection. Including System.nanoTime() in the file name gives each session a
     * new DataStore file, so no two DataStores open the same file.
     */
    val storeConfiguration by lazy {
        StoreConfigurationManager(
            StoreConfigurationRepository(api, authStateManager), StoreInfoRepository(api, authStateManager),
            PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("store-${System.nanoTime()}") },
            moshi.adapter(StoreConfiguration::class.java), scope,
        )
    }

    /**
     * Built directly from their constructors over the same api and manager, not through generated
     * factories.
     */
    val returns = ReturnsRepository(api, authStateManager)
    val receiving = ReceivingRepository(api, authStateManager)
    /**
     * Also lazy; it takes storeConfiguration, so building it builds that manager first.
     */
    val storeInfo by lazy {
        StoreInfoManager(
            storeConfiguration, StoreInfoRepository(api, authStateManager), moshi.adapter(StoreInfo::class.java),
            preferences, ProPayRepository(api, authStateManager), CardReaderRepository(api), scope,
        )
    }

    /**
     * A new MainViewModel on each call, over the session's one state machine, repositories and
     * lazy managers, resuming on Dispatchers.Main.
     */
    fun mainViewModel() = MainViewModel(
        stateMachine, orders, customers, payments, inventory, returns, storeInfo, storeConfiguration, context, Dispatchers.Main,
    )

    fun stop() {
        // Cancelling the scope first ends the managers' work before the servers stop.
        scope.cancel()
        standIns.stop()
    }

    /** A customer of the store, made through the app's repository. */
    fun customer(first: String, last: String, email: String, phone: String? = null): Customer =
        (call { customers.createCustomer(first, last, email, null, phone, null) } as ApiResponse.Success).body

    /** A catalog product taken into the store's inventory with [quantity] on hand. */
    fun stocked(sku: String, name: String, price: Double, quantity: Int): Product {
        // The product is added at the management server directly, with a wholesale cost of half
        // the price (price 12.0 gives 6.0); only the stocking goes through the app's repository.
        val product = standIns.management.addProduct(sku, name, msrp = price, wholesaleCost = price / 2)
        // check throws IllegalStateException unless the inventory call succeeded.
        check(call { inventory.addInventoryItem(AddInventoryItem(product.id, quantity, null, false, true)) } is ApiResponse.Success)
        return product
    }

    /** An open point-of-sale order of [customer] for [items] (product id to count). */
    fun order(customer: Customer, items: Map<Int, Int>): Order = (call {
        // Each map entry becomes one line item, so mapOf(5 to 2) gives one line for product 5 with
        // count 2. A customer without a storeCustomerId fails on !!, and a failed call fails the
        // cast to Success.
        orders.createOrder(
            OrderCreation(
                storeCustomerId = customer.storeCustomerId!!,
                lineItems = items.map { (id, count) -> LineItem(null, id, count) },
                notes = null, sendInvoiceOnCreate = false, fulfillmentMethod = OrderFulfillmentMethod.PointOfSale,
            )
        )
    } as ApiResponse.Success).body

    /** Opens the store's ProPay merchant account through the app's API, so it takes cards. */
    fun takesCards() = check(call { openProPayAccount(api, authStateManager) } is NetworkResponse.Success)

    /** Hosts screens whose view models come from [factory], the way MainActivity's Dagger factory hands them out. */
    fun host(factory: ViewModelProvider.Factory): ScreenHostActivity {
        // Set before the activity is built, because the activity returns it as its default factory
        // and fragments ask for view models while being created.
        ScreenHostActivity.factory = factory
        // setup() takes the activity through create, start and resume, so show can add screens to
        // a running host.
        return Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
    }

    /** The identity server's settings as AuthModule gives them, for the stand-in the preferences point at. */
    fun authConfig(): AuthorizationConfig {
        // Computed anew on every call from the current preferences, so it follows whatever pointAt
        // wrote there.
        val configuration = AppConfiguration(context)
        val endpointManager = EndpointManager(preferences, preferences.edit(), configuration, context)
        return AuthModule_ProvidesAuthConfigurationFactory(AuthModule(), { endpointManager }, { configuration }).get()
    }

    /** The sign-in repository of a signed-out app, as DaggerAppComponent builds it. */
    fun authentication(signedOut: AuthStateManager): AuthenticationRepository {
        val configuration = AppConfiguration(context)
        val endpointManager = EndpointManager(preferences, preferences.edit(), configuration, context)
        // authConfig is passed as a Provider, so the settings are computed only when the factory
        // asks for them.
        return AuthenticationRepository_Factory.create({ client(signedOut) }, { authConfig() }, { endpointManager }).get()
    }

    /** Signs in as the login screen does: discovery, the credential form, then the code exchange. */
    private fun signIn(): AuthenticationResponse {
        // Read here for the issuer used in discovery; the repository built next computes its own
        // copy.
        val authConfig = authConfig()
        // A manager over the same preferences, used only for the client the sign-in repository
        // sends through.
        val signedOut = AuthStateManager(preferences, AuthorizationService(context), moshi)
        val repository = authentication(signedOut)
        var discovered: AuthorizationServiceConfiguration? = null
        // Discovery answers through a callback on the main looper; an error leaves discovered
        // null, so the wait then ends in the timeout.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(authConfig.issuer)) { found, _ -> discovered = found }
        idleUntil { discovered != null }
        // The wait above ensures discovered is non-null here.
        val state = AuthState(discovered!!)
        val response = call { repository.authenticate(USER, PASSWORD, "", state) }
        // Only a success carries an authorization response to exchange; any other response is
        // returned and fails the check in init.
        if (response is AuthenticationResponse.Success) {
            // The authorization response is recorded before the token response, the order
            // AppAuth's AuthState updates expect.
            state.update(response.authorizationResponse, null)
            var exchanged: Pair<TokenResponse?, AuthorizationException?>? = null
            AuthorizationService(context).performTokenRequest(response.authorizationResponse.createTokenExchangeRequest()) { tokens, error ->
                exchanged = tokens to error
            }
            // The code exchange answers on the main looper as well.
            idleUntil { exchanged != null }
            state.update(exchanged!!.first, exchanged!!.second)
            // commit writes synchronously, so AUTH_STATE is saved before authStateManager is built
            // after init.
            preferences.edit().putString("AUTH_STATE", moshi.adapter(AuthState::class.java).toJson(state)).commit()
        }
        return response
    }

    /** The OkHttp client of ApiModule_ProvidesOkHttpClientFactory, with the interceptors DaggerAppComponent gives it. */
    fun client(authStateManager: AuthStateManager): OkHttpClient {
        // Every call makes a new client through the app's interceptor chain, and all of them share
        // the session's single cache.
        val configuration = Provider { AppConfiguration(context) }
        val contextProvider = Provider { context }
        val module = ApiModule()
        return ApiModule_ProvidesOkHttpClientFactory.create(
            module,
            AuthInterceptor_Factory.create { authStateManager },
            AppVersionInterceptor_Factory.create(configuration),
            ApiModule_ProvidesFlipperInterceptorFactory.create(module) { NetworkFlipperPlugin() },
            ApiModule_ProvidesHttpLoggingInterceptorFactory.create(module, configuration),
            OfflineCacheInterceptor_Factory.create(contextProvider),
            AnnotationBasedOfflineCacheInterceptor_Factory.create(contextProvider),
            DeprecatedInterceptor_Factory.create(),
            Provider { cache },
            configuration,
        ).get()
    }

    private fun managementApi(): ManagementRepository {
        val module = ApiModule()
        // The client is given as a Provider, so it is built when the builder factory asks for it,
        // authenticating through the session's authStateManager.
        val builder = ApiModule_ProvidesRetrofitBuilderFactory.create(module, { moshi }, { client(authStateManager) })
        // The endpoints come from the preferences that pointAt set up.
        val endpointManager = Provider { EndpointManager(preferences, preferences.edit(), AppConfiguration(context), context) }
        return ApiModule_ProvidesManagementServiceFactory.create(module, builder, endpointManager).get()
    }

    /** Runs a repository call off the main thread while the main looper turns, since AppAuth answers there. */
    fun <T> call(block: suspend () -> T): T {
        // Null means not finished yet; a Result keeps a thrown exception for the test thread.
        val result = AtomicReference<Result<T>>()
        // runBlocking on a fresh thread leaves the test thread free to turn the main looper, where
        // AppAuth and main-dispatcher work run; blocking the test thread instead would leave such
        // calls waiting forever.
        Thread { result.set(runCatching { runBlocking { withContext(Dispatchers.IO) { block() } } }) }.start()
        idleUntil { result.get() != null }
        // getOrThrow rethrows any failure of the block on the test thread.
        return result.get().getOrThrow()
    }

    /** Turns the main looper (where view models resume after their calls) until [done]. */
    fun idleUntil(done: () -> Boolean) {
        // A 20-second limit; check throws IllegalStateException with "timed out" if done is still
        // false by then.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // A short pause between turns lets the worker thread progress without a busy spin.
            Thread.sleep(5)
        }
        // One last turn after done is true, so work posted by whatever set the flag runs before
        // the test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Robolectric's default network is not validated, which isNetworkAvailable requires. */
    private fun markNetworkValidated() {
        // Gives the active network the VALIDATED capability, replacing Robolectric's default
        // capabilities for it.
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    companion object {
        const val USER = "owner@example.com"
        const val PASSWORD = "correct horse"
    }
}

/** The activity the screens under test live in; like MainActivity it hands out view models from one factory. */
class ScreenHostActivity : AppCompatActivity() {
    /**
     * Returns whatever factory host stored last; a read before any host call throws because
     * factory is lateinit.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so screens inflate with the app theme's
        // attributes.
        setTheme(R.style.Theme_Luci)
        super.onCreate(savedInstanceState)
    }

    /** Replaces the screen shown, as the navigation graph would. */
    fun <T : Fragment> show(fragment: T): T {
        // replace removes any screen shown before, and commitNow applies the change before
        // returning.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment
    }

    companion object {
        lateinit var factory: ViewModelProvider.Factory
    }
}

/** Opens the signed-in store's ProPay merchant account as the sign-up screens send it. */
suspend fun openProPayAccount(api: ManagementRepository, authStateManager: AuthStateManager): NetworkResponse<Unit, *> {
    // One address fills all three address slots of the request below.
    val address = Address("1 Main St", null, "Boise", "ID", "83702")
    // Fixed personal, business and bank details; the personal email is the session's USER.
    val request = ProPayAccountSetupRequest(
        PersonalData("Ann", "", "Owner", "1980-01-01", "123456789", StoreSession.USER, "2085550100", "2085550100"),
        BusinessData("Blue Mugs LLC", "Blue Mugs", "", "Mugs", 5000.0, 20.0, 200.0),
        address, address, address,
        BankAccount("USA", "123456789", "123456789", "Business", "First Bank", "Checking", "Blue Mugs"),
        listOf(), 0, "",
    )
    // The tenant and store ids come from authStateManager's user info, so the request goes to the
    // signed-in owner's store.
    return authStateManager.getUserInfo().let { api.setupProPayAccount(it.tenantId, it.storeId, request) }
}
