/*
 * Runs a whole owner session against the servers StandIns starts for tenant 3 and store 7. setUp
 * hands StandIns the app's main preferences. signIn does discovery, the credential form and the
 * code exchange, then saves the AuthState JSON under AUTH_STATE. Each test then builds
 * AuthStateManager, the OkHttp client and the Retrofit ManagementRepository from the generated
 * Dagger factories, so the app's own interceptors run on every request. The call and idleUntil
 * helpers keep the main looper turning while blocking work runs on another thread, because AppAuth
 * delivers its callbacks through that looper.
 */
package com.gallelor.luci.api

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.store.ShippingPolicyAdapter
import com.gallelor.luci.api.modules.AnnotationBasedOfflineCacheInterceptor_Factory
import com.gallelor.luci.api.modules.AppVersionInterceptor_Factory
import com.gallelor.luci.api.modules.DeprecatedInterceptor_Factory
import com.gallelor.luci.api.modules.OfflineCacheInterceptor_Factory
import com.gallelor.luci.auth.AuthModule
import com.gallelor.luci.auth.AuthModule_ProvidesAuthConfigurationFactory
import com.gallelor.luci.auth.AuthStateAdapter
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.model.EndpointManager
import com.gallelor.luci.model.auth.AuthenticationResponse
import com.gallelor.luci.model.auth.UserInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandIns

/**
 * The app's repositories, built the way the ApiModule factories build them, sign in at the identity stand-in and
 * keep their records at the management stand-in. The user is the owner of store 7 in tenant 3.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInAndStoreRecordsTest {
    /**
     * Created fresh in every setUp and stopped in tearDown, so no server state carries from one
     * test to the next.
     */
    private lateinit var standIns: StandIns
    private lateinit var context: Context
    private lateinit var preferences: SharedPreferences

    // As ApplicationModule_ProvidesMoshiFactory builds it
    private val moshi = Moshi.Builder().add(AuthStateAdapter()).add(ShippingPolicyAdapter())
        .add(KotlinJsonAdapterFactory()).build()

    @Before
    fun setUp() {
        // The tenant and store ids given here are the ones getUserInfo is later expected to
        // report.
        standIns = StandIns(USER, PASSWORD, tenantId = 3, storeId = 7)
        context = ApplicationProvider.getApplicationContext()
        // Done before any request is made, so the app's network-availability check sees a
        // validated active network.
        markNetworkValidated(context)
        // Uses the same preferences file name the app reads, so every EndpointManager and
        // AuthStateManager built below shares it.
        preferences = context.getSharedPreferences("com.gallelor.luci.MainPreferences", Context.MODE_PRIVATE)
        // Runs before anything reads these preferences, so every object built later is created
        // after StandIns has been given them.
        standIns.pointAt(preferences)
    }

    /**
     * Runs even when a test fails, so the servers are always shut down.
     */
    @After
    fun tearDown() = standIns.stop()

    @Test
    fun signedInOwnerCreatesAndReadsBackCustomerItemAndOrder() {
        // Sign-in has to come first: it is what writes AUTH_STATE, and the AuthStateManager that
        // serves the API is only built after that.
        assertTrue(signIn(PASSWORD) is AuthenticationResponse.Success)
        val authStateManager = AuthStateManager(preferences, AuthorizationService(context), moshi)
        // The signed-in session must carry the tenant 3 and store 7 that setUp gave StandIns.
        assertEquals(UserInfo(storeId = 7, tenantId = 3), authStateManager.getUserInfo())
        val api = managementApi(authStateManager)
        // The providers return the same api and manager objects, so all three repositories share
        // one client and one session.
        val customers = CustomerRepository_Factory.create({ api }, { authStateManager }).get()
        val inventory = InventoryRepository_Factory.create({ api }, { authStateManager }).get()
        val orders = OrdersRepository_Factory.create({ api }, { authStateManager }).get()
        // The product's msrp of 12.0 is the price the order total is checked against further down.
        val mug = standIns.management.addProduct("MUG-1", "Blue Mug", msrp = 12.0, wholesaleCost = 5.0)

        // The !! on storeCustomerId relies on the create response carrying the id. The read-back
        // then compares whole objects, so every field must come back as it was sent.
        val customer = (call { customers.createCustomer("Ann", "Lee", "ann@example.com", null, "2085550100", "VIP") }
            as ApiResponse.Success).body
        assertEquals(customer, (call { customers.getCustomer(customer.storeCustomerId!!) } as ApiResponse.Success).body)

        assertTrue(call { inventory.addInventoryItem(AddInventoryItem(mug.id, 5, "A-1", false, true)) } is ApiResponse.Success)
        // single() fails if the search returns no record or more than one. The lowercase query has
        // to find the product named "Blue Mug".
        val item = (call { inventory.getPagedInventory(searchQuery = "mug") } as ApiResponse.Success).body.records.single()
        assertEquals(5, item.quantityOnHand)
        assertEquals("A-1", item.itemNumberRetailerAssigned)

        // Two mugs, sold at the point of sale, with no invoice sent on creation.
        val created = (call {
            orders.createOrder(
                OrderCreation(
                    storeCustomerId = customer.storeCustomerId!!, lineItems = listOf(LineItem(null, mug.id, 2)),
                    notes = null, sendInvoiceOnCreate = false, fulfillmentMethod = OrderFulfillmentMethod.PointOfSale,
                )
            )
        } as ApiResponse.Success).body
        val readBack = (call { orders.getOrder(created.orderId) } as ApiResponse.Success).body
        assertEquals(created, readBack)
        assertEquals("ann@example.com", readBack.customer.email)
        // 2 mugs at the 12.0 msrp give 24.0, checked with zero tolerance. The stock check that
        // follows expects the 5 added units minus the 2 ordered, which is 3.
        assertEquals(24.0, readBack.lineItemSubtotal!!, 0.0)
        // The order took its items from stock.
        assertEquals(3, (call { inventory.getPagedInventory() } as ApiResponse.Success).body.records.single().quantityOnHand)
    }

    @Test
    fun wrongPasswordIsRejectedAndLeavesTheApiClosed() {
        // signIn saves nothing unless the form succeeds, so after a GenericFailure the AUTH_STATE
        // key stays absent.
        assertTrue(signIn("not-the-password") is AuthenticationResponse.GenericFailure)
        assertNull(preferences.getString("AUTH_STATE", null))

        // The manager is built over preferences that hold no session. The API provider is a
        // lambda, so the client is built only when the repository asks for it.
        val authStateManager = AuthStateManager(preferences, AuthorizationService(context), moshi)
        val customers = CustomerRepository_Factory.create({ managementApi(authStateManager) }, { authStateManager }).get()
        // Without a saved session, the listing call has to end as ApiResponse.AuthenticationError.
        assertTrue(call { customers.getCustomers(0) } is ApiResponse.AuthenticationError)
    }

    @Test
    fun anExpiringAccessTokenIsRefreshedBeforeTheCall() {
        // Tokens that live less than AppAuth's one-minute margin count as expiring at once.
        standIns.identity.tokenLifetimeSeconds = 30
        assertTrue(signIn(PASSWORD) is AuthenticationResponse.Success)
        // Keeps the access token from the code exchange so it can be compared with the one saved
        // after the call.
        val signedIn = savedSession().accessToken
        val authStateManager = AuthStateManager(preferences, AuthorizationService(context), moshi)
        val customers = CustomerRepository_Factory.create({ managementApi(authStateManager) }, { authStateManager }).get()

        assertTrue(call { customers.getCustomers(0) } is ApiResponse.Success)
        // AuthInterceptor got a fresh token through the refresh grant and the session was saved with it.
        assertNotEquals(signedIn, savedSession().accessToken)
        // The refreshed session must still resolve to the same store and tenant.
        assertEquals(UserInfo(storeId = 7, tenantId = 3), authStateManager.getUserInfo())
    }

    /**
     * Signs in as the login screen does: discovery at the issuer (LoginClickListener), the credential form
     * (AuthenticationRepository), then the code exchange; a session that gets tokens is saved under AUTH_STATE as
     * AuthViewModel saves it.
     */
    private fun signIn(password: String): AuthenticationResponse {
        // The configuration, endpoint manager and auth configuration are built through the same
        // constructors and factory the app uses, all over the shared preferences.
        val configuration = AppConfiguration(context)
        val endpointManager = EndpointManager(preferences, preferences.edit(), configuration, context)
        val authConfig = AuthModule_ProvidesAuthConfigurationFactory(AuthModule(), { endpointManager }, { configuration }).get()
        // The credential form's client gets a manager over preferences that hold no saved session
        // in these tests, because nothing is signed in yet.
        val signedOut = AuthStateManager(preferences, AuthorizationService(context), moshi)
        val repository = AuthenticationRepository_Factory.create(
            { client(signedOut) }, { authConfig }, { endpointManager },
        ).get()

        var discovered: AuthorizationServiceConfiguration? = null
        // The found-configuration callback arrives through the main looper, so idleUntil turns
        // that looper. The error argument is dropped, so a failed discovery ends in idleUntil's
        // timeout.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(authConfig.issuer)) { found, _ -> discovered = found }
        idleUntil { discovered != null }
        val state = AuthState(discovered!!)

        val response = call { repository.authenticate(USER, password, "", state) }
        // Only a successful form yields an authorization response. That response is folded into
        // the state, exchanged for tokens, and the exchange outcome (tokens or error) is folded in
        // as well.
        if (response is AuthenticationResponse.Success) {
            state.update(response.authorizationResponse, null)
            var exchanged: Pair<TokenResponse?, AuthorizationException?>? = null
            AuthorizationService(context).performTokenRequest(
                response.authorizationResponse.createTokenExchangeRequest()
            ) { tokens, error -> exchanged = tokens to error }
            // The callback always sets a pair, so the wait ends on success and on failure alike.
            idleUntil { exchanged != null }
            state.update(exchanged!!.first, exchanged!!.second)
            // commit writes synchronously, so the session is stored before signIn returns.
            preferences.edit().putString("AUTH_STATE", moshi.adapter(AuthState::class.java).toJson(state)).commit()
        }
        return response
    }

    /**
     * Decodes AUTH_STATE with the same adapter that wrote it. The !! makes this throw when nothing
     * was saved.
     */
    private fun savedSession() =
        moshi.adapter(AuthState::class.java).fromJson(preferences.getString("AUTH_STATE", null)!!)!!

    /** The OkHttp client of ApiModule_ProvidesOkHttpClientFactory, with the interceptors DaggerAppComponent gives it. */
    private fun client(authStateManager: AuthStateManager): OkHttpClient {
        // Each get on these providers builds a new AppConfiguration, or returns the shared
        // context.
        val configuration = Provider { AppConfiguration(context) }
        val contextProvider = Provider { context }
        val module = ApiModule()
        // The arguments follow the parameter order of the generated create method. The client's
        // AuthInterceptor is tied to the authStateManager passed in.
        return ApiModule_ProvidesOkHttpClientFactory.create(
            module,
            AuthInterceptor_Factory.create { authStateManager },
            AppVersionInterceptor_Factory.create(configuration),
            ApiModule_ProvidesFlipperInterceptorFactory.create(module) { NetworkFlipperPlugin() },
            ApiModule_ProvidesHttpLoggingInterceptorFactory.create(module, configuration),
            OfflineCacheInterceptor_Factory.create(contextProvider),
            AnnotationBasedOfflineCacheInterceptor_Factory.create(contextProvider),
            DeprecatedInterceptor_Factory.create(),
            ApiModule_ProvidesOkHttpCacheFactory.create(module, contextProvider),
            configuration,
        ).get()
    }

    private fun managementApi(authStateManager: AuthStateManager): ManagementRepository {
        val module = ApiModule()
        // The client provider builds a new OkHttpClient, bound to this authStateManager, whenever
        // the builder factory asks for one.
        val builder = ApiModule_ProvidesRetrofitBuilderFactory.create(module, { moshi }, { client(authStateManager) })
        // The EndpointManager is built over the shared preferences, like the ones used during
        // sign-in.
        val endpointManager = Provider {
            EndpointManager(preferences, preferences.edit(), AppConfiguration(context), context)
        }
        return ApiModule_ProvidesManagementServiceFactory.create(module, builder, endpointManager).get()
    }

    /**
     * Runs a repository call off the main thread while the main looper turns, since AppAuth answers token refreshes
     * there.
     */
    private fun <T> call(block: suspend () -> T): T {
        val result = AtomicReference<Result<T>>()
        // runCatching keeps either the value or the thrown exception. getOrThrow then rethrows it
        // on the test thread, so a failing block fails the test with its own error.
        Thread { result.set(runCatching { runBlocking { withContext(Dispatchers.IO) { block() } } }) }.start()
        // The test thread idles the main looper instead of joining the worker, so callbacks posted
        // to that looper can run while block is waiting on them.
        idleUntil { result.get() != null }
        return result.get().getOrThrow()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Allows at most 20 seconds. A condition that never comes true fails through check with an
        // IllegalStateException saying "timed out".
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // idle runs every task queued on the main looper. The 5 ms sleep gives other threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Robolectric's default network is not validated, which isNetworkAvailable requires. */
    private fun markNetworkValidated(context: Context) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // The new capabilities get VALIDATED and are attached to the shadow ConnectivityManager's
        // active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    /**
     * The credentials StandIns is started with in setUp. signIn passes PASSWORD, or a different
     * string for the rejection test.
     */
    companion object {
        private const val USER = "owner@example.com"
        private const val PASSWORD = "correct horse"
    }
}
