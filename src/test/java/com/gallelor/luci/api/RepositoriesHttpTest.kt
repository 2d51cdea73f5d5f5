/*
 * Each test queues canned replies on a loopback MockWebServer and calls one repository built from
 * the generated factories. It then reads back the recorded request to check its path, headers and
 * body, and checks how the reply came back as an ApiResponse or a CommonErrors. setUp writes the
 * server's URL and a serialized signed-in AuthState into shared preferences before any factory
 * runs, and hands those preferences to the auth and endpoint managers. One Moshi instance writes
 * that state, reads it back and serves Retrofit.
 */
package com.gallelor.luci.api

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.gallelor.luci.api.models.body.CustomerCreationRequest
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.store.ShippingPolicyAdapter
import com.gallelor.luci.api.modules.AnnotationBasedOfflineCacheInterceptor_Factory
import com.gallelor.luci.api.modules.AppVersionInterceptor_Factory
import com.gallelor.luci.api.modules.DeprecatedInterceptor_Factory
import com.gallelor.luci.api.modules.OfflineCacheInterceptor_Factory
import com.gallelor.luci.auth.AuthStateAdapter
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.config.AppConfiguration
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.model.EndpointManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.InetAddress
import java.util.Base64
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Call
import retrofit2.http.GET

/**
 * Repository calls go through the Retrofit/OkHttp/Moshi chain the ApiModule factories build, the
 * way DaggerAppComponent wires them, against a local server standing in for the management API.
 * The signed-in user is store 7 of tenant 3.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesHttpTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and queued
     * replies never carry over.
     */
    private val server = MockWebServer()
    private lateinit var api: ManagementRepository
    private lateinit var authStateManager: AuthStateManager
    /**
     * Kept so the offline cache test can build a second service on the same Retrofit setup and
     * client.
     */
    private lateinit var builder: ApiModule_ProvidesRetrofitBuilderFactory

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Done before any request, so calls start out online and only the offline test's own later
        // change takes the network away.
        markNetworkValidated(context)

        // As ApplicationModule_ProvidesMoshiFactory builds it
        val moshi = Moshi.Builder().add(AuthStateAdapter()).add(ShippingPolicyAdapter())
            .add(KotlinJsonAdapterFactory()).build()
        val preferences = context.getSharedPreferences("com.gallelor.luci.MainPreferences", Context.MODE_PRIVATE)
        preferences.edit()
            .putString("management-endpoint", server.url("").toString().trimEnd('/'))
            .putString("AUTH_STATE", moshi.adapter(AuthState::class.java).toJson(signedInState()))
            .apply()
        // Built with the same Moshi that wrote AUTH_STATE, so the stored state is read with the
        // AuthStateAdapter that produced it.
        authStateManager = AuthStateManager(preferences, AuthorizationService(context), moshi)
        // Each get() creates a new AppConfiguration from the same context.
        val configuration = Provider { AppConfiguration(context) }
        val contextProvider = Provider { context }
        val module = ApiModule()

        // The client gets the same interceptor factories the component wires in, so the
        // Authorization and AndroidVersion headers checked below come from the app's own
        // interceptors and not from the test.
        val client = ApiModule_ProvidesOkHttpClientFactory.create(
            module,
            AuthInterceptor_Factory.create { authStateManager },
            AppVersionInterceptor_Factory.create(configuration),
            ApiModule_ProvidesFlipperInterceptorFactory.create(module) { NetworkFlipperPlugin() },
            ApiModule_ProvidesHttpLoggingInterceptorFactory.create(module, configuration),
            OfflineCacheInterceptor_Factory.create(contextProvider),
            AnnotationBasedOfflineCacheInterceptor_Factory.create(contextProvider),
            DeprecatedInterceptor_Factory.create(),
            ApiModule_ProvidesOkHttpCacheFactory.create(module, contextProvider),
            configuration
        )
        // { moshi } serves as the Provider argument the factory expects.
        builder = ApiModule_ProvidesRetrofitBuilderFactory.create(module, { moshi }, client)
        val endpointManager = Provider {
            // A new EndpointManager is built on each get(), always over the preferences that hold
            // the server's URL.
            EndpointManager(preferences, preferences.edit(), configuration.get(), context)
        }
        // get() builds the management service now, after the endpoint has been written above.
        api = ApiModule_ProvidesManagementServiceFactory.create(module, builder, endpointManager).get()
    }

    @After
    fun tearDown() {
        // Requests a test never took are not checked.
        server.shutdown()
    }

    @Test
    fun ordersListThenDetail() = runBlocking {
        // MockWebServer answers in the order replies were queued, so the list call gets this page
        // and the detail call gets ORDER.
        server.enqueue(json("""{"filteredOrdersTotalAmount":12.5,"pagedOrders":{"records":[$ORDER],
            "totalRecords":1,"currentOffset":0,"currentPage":0,"nextPageOffset":null,"pageSize":25,
            "previousPageOffset":null,"totalPages":1}}"""))
        server.enqueue(json(ORDER))
        val orders = OrdersRepository_Factory.create({ api }, { authStateManager }).get()

        val list = orders.getOrders(statuses = null, query = null, dateRange = null)
        // takeRequest blocks until a request is recorded; the call has already returned, so it
        // comes back at once.
        val listRequest = server.takeRequest()
        // With no filters only pageSize and offset are sent; tenant 3 and store 7 are the claims
        // carried in ACCESS_TOKEN.
        assertEquals("/v12.0/tenants/3/stores/7/orders?pageSize=25&offset=0", listRequest.path)
        assertEquals("Bearer $ACCESS_TOKEN", listRequest.getHeader("Authorization"))
        assertEquals("49.0.3.4900003", listRequest.getHeader("AndroidVersion"))
        // The cast throws ClassCastException if the repository returned any other ApiResponse,
        // which fails the test.
        val page = (list as ApiResponse.Success).body.pagedOrders
        assertEquals(501, page.records.single().orderId)

        val detail = orders.getOrder(501)
        assertEquals("/v12.0/tenants/3/stores/7/orders/501", server.takeRequest().path)
        val order = (detail as ApiResponse.Success).body
        assertEquals("R-501", order.referenceKey)
        assertEquals("ann@example.com", order.customer.email)
    }

    @Test
    fun cashPaymentPostsRequestAndReadsPaymentId() = runBlocking {
        server.enqueue(json("""{"paymentId":88}"""))
        val payments = PaymentsRepository_Factory.create({ api }, { authStateManager }).get()

        val response = payments.acceptCashPayment(501)

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/v12.0/tenants/3/stores/7/orders/501/payments/cash", request.path)
        val body = request.body.readUtf8()
        // requestId changes on every call, so only its shape is checked: 36 lowercase hex digits
        // and dashes, the length of a UUID string. The body is passed as the message, so a failure
        // prints it.
        assertTrue(body, Regex(""""requestId":"[0-9a-f-]{36}"""").containsMatchIn(body))
        // The offset depends on the machine's time zone, so only the key is checked.
        assertTrue(body, body.contains("\"utcOffsetInMinutes\":"))
        assertEquals(88, (response as ApiResponse.Success).body.paymentId)
    }

    @Test
    fun createCustomerSendsFieldsAndReadsCustomer() = runBlocking {
        server.enqueue(json("""{"firstName":"Ann","lastName":"Lee","email":"ann@example.com","storeCustomerId":12,"note":null}"""))
        val customers = CustomerRepository_Factory.create({ api }, { authStateManager }).get()

        // The last two arguments arrive in the request as phone and note, as the checks below
        // show.
        val response = customers.createCustomer("Ann", "Lee", "ann@example.com", Address(city = "Boise"), "5550100", "VIP")

        val request = server.takeRequest()
        assertEquals("/v12.0/tenants/3/stores/7/customers", request.path)
        // The sent body is parsed back with a plain Moshi, so the checks don't depend on field
        // order or on which nulls were written.
        val sent = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(CustomerCreationRequest::class.java).fromJson(request.body.readUtf8())!!
        assertEquals("5550100", sent.phone)
        assertEquals("Boise", sent.address?.city)
        assertEquals("VIP", sent.note)
        assertEquals(12, (response as ApiResponse.Success).body.storeCustomerId)
    }

    @Test
    fun inventoryPageAsksForPageAndFilter() = runBlocking {
        server.enqueue(json("""{"records":[{"product":{"description":null,"id":40,"image":null,
            "isDiscontinued":false,"minimumAdvertisedPrice":0.0,"msrp":20.0,"name":"Mug","sku":"MUG-1",
            "wholesaleCost":4.0,"isFeatured":false,"quantityOnHand":3,"quantityOnOrder":0},
            "quantityOnHand":3,"quantityOnOrder":0,"salePrice":9.5,"claimCode":null,"productGroupId":40,
            "itemNumberRetailerAssigned":null,"isFeatured":false,"isVisible":true}],"totalRecords":26,
            "currentOffset":25,"currentPage":1,"nextPageOffset":null,"pageSize":25,"previousPageOffset":0,
            "totalPages":2}"""))
        val inventory = InventoryRepository_Factory.create({ api }, { authStateManager }).get()

        val response = inventory.getPagedInventory(page = 1, searchQuery = "mug")

        // Page 1 is sent as pageNumber=1 while offset stays 0; the reply's own offset of 25 is not
        // checked.
        assertEquals(
            "/v12.0/tenants/3/stores/7/inventory?searchTerm=mug&pageNumber=1&offset=0&pageSize=25&claimCodeFilterType=All",
            server.takeRequest().path
        )
        val item = (response as ApiResponse.Success).body.records.single()
        assertEquals("MUG-1", item.product.sku)
        // A delta of 0.0 asks for an exact match, which works because 9.5 is exactly representable
        // as a double.
        assertEquals(9.5, item.salePrice, 0.0)
    }

    @Test
    fun skuWithoutProductIsServerError204() = runBlocking {
        // BarcodeViewModel reads a 204 from the catalog as "no such product"
        server.enqueue(MockResponse().setResponseCode(204))
        val inventory = InventoryRepository_Factory.create({ api }, { authStateManager }).get()

        val response = inventory.getProductBySku("NOPE-1")

        assertEquals("/v12.0/tenants/3/stores/7/product-catalog/products/NOPE-1", server.takeRequest().path)
        // The 204 comes back as ServerError carrying its status code, not as Success.
        assertEquals(204, (response as ApiResponse.ServerError).statusCode)
    }

    @Test
    fun storeTimeZoneGoesToTheSignedInStore() = runBlocking {
        // An empty 200 with no body.
        server.enqueue(MockResponse().setResponseCode(200))
        val storeInfo = StoreInfoRepository_Factory.create({ api }, { authStateManager }).get()

        val response = storeInfo.setStoreTimeZone(storeTimeZoneId = "America/Boise", isAutomatic = true)

        val request = server.takeRequest()
        assertEquals("/v12.0/tenants/3/stores/7/timezone", request.path)
        // Compared as an exact string, so field names and their order both count; isAutomatic is
        // sent as overwriteExisting.
        assertEquals("""{"timeZoneId":"America/Boise","overwriteExisting":true}""", request.body.readUtf8())
        assertTrue(response is ApiResponse.Success)
    }

    @Test
    fun errorStatusesMapToTheAppsErrors() = runBlocking {
        val payments = PaymentsRepository_Factory.create({ api }, { authStateManager }).get()

        // Each reply is queued just before its call, so every call meets its own status.
        server.enqueue(MockResponse().setResponseCode(401))
        // An empty lambda is passed to toCommonErrors; what it receives is not checked here.
        assertTrue(payments.acceptCashPayment(1).toCommonErrors {} is CommonErrors.AuthenticationError)

        server.enqueue(MockResponse().setResponseCode(404))
        assertTrue(payments.acceptCashPayment(1).toCommonErrors {} is CommonErrors.ServerUnavailableError)

        server.enqueue(MockResponse().setResponseCode(412))
        assertTrue(payments.acceptCashPayment(1).toCommonErrors {} is CommonErrors.UpgradeRequiredError)

        // json() leaves the default 200, which setResponseCode replaces with 504 while the body
        // stays.
        server.enqueue(json("""{"errors":{"order":["Gateway slow"]},"title":"Try again","traceId":"t-1"}""").setResponseCode(504))
        val timeout = payments.acceptCashPayment(1)
        // The GatewayTimeout keeps the parsed MessageError, traceId included.
        assertEquals("t-1", ((timeout as ApiResponse.GatewayTimeout).body as MessageError).traceId)
        val shown = timeout.toCommonErrors {} as CommonErrors.SimpleError
        // The shown error's body is the text from the errors map; its title is not checked for the
        // 504.
        assertEquals("Gateway slow", shown.body)

        server.enqueue(json("""{"errors":{"amount":["Order already paid"]},"title":"Payment refused","traceId":"t-2"}""").setResponseCode(400))
        val refused = payments.acceptCashPayment(1).toCommonErrors {} as CommonErrors.SimpleError
        // For a 400, title becomes the shown title and the errors text becomes the shown body.
        assertEquals("Payment refused", refused.title)
        assertEquals("Order already paid", refused.body)
    }

    /** A service call marked OfflineCacheable, as the app marks a call its cache may answer offline. */
    interface CacheableStoreName {
        /**
         * The path has no leading slash, so Retrofit resolves it against the base URL passed in
         * the test.
         */
        @OfflineCacheable
        @GET("v12.0/store-name")
        fun storeName(): Call<ResponseBody>
    }

    @Test
    fun offlineCacheableCallIsAnsweredFromTheCacheWhileOffline() {
        // Two different bodies: getting "Store 2" back would show that the second call reached the
        // server.
        server.enqueue(MockResponse().setBody("Store 1"))
        server.enqueue(MockResponse().setBody("Store 2"))
        // Built on the shared Retrofit builder, so it uses the same client, cache and interceptors
        // as the repositories.
        val service = builder.get().baseUrl(server.url("/")).build().create(CacheableStoreName::class.java)
        // The first call is made while the network is validated and reaches the server.
        assertEquals("Store 1", service.storeName().execute().body()!!.string())

        // Offline: the active network is no longer validated.
        val connectivityManager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // An empty capabilities set has no VALIDATED capability, so the active network no longer
        // counts as validated.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertEquals("Store 1", service.storeName().execute().body()!!.string())
        // A count of 1 shows the second answer came from the cache and "Store 2" was never served.
        assertEquals(1, server.requestCount)
    }

    /**
     * Every canned JSON reply is labelled application/json; its status stays MockResponse's
     * default 200 unless a test sets another.
     */
    private fun json(body: String) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    /** Robolectric's default network is not validated, which isNetworkAvailable requires. */
    private fun markNetworkValidated(context: Context) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to the active network, which is what a connectivity check
        // looks at.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    /** A session whose unexpired access token carries the store and tenant claims. */
    private fun signedInState(): AuthState {
        val configuration = AuthorizationServiceConfiguration(
            Uri.parse("http://127.0.0.1/connect/authorize"), Uri.parse("http://127.0.0.1/connect/token")
        )
        val tokenRequest = TokenRequest.Builder(configuration, "management-app-luci")
            .setGrantType("refresh_token").setRefreshToken("refresh").build()
        // The access token expires one hour (3,600,000 ms) after the session is built, so it stays
        // unexpired for the length of a test.
        val tokenResponse = TokenResponse.Builder(tokenRequest)
            .setTokenType("Bearer")
            .setAccessToken(ACCESS_TOKEN)
            .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000)
            .build()
        // update with a null exception records the response as the current tokens.
        return AuthState(configuration).apply { update(tokenResponse, null) }
    }

    companion object {
        /**
         * Base64url without padding, the encoding used for JWT segments.
         */
        private fun part(json: String) =
            Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())

        /**
         * Three dot-joined segments: an "alg":"none" header, a payload holding the store 7 and
         * tenant 3 claims, and fixed trailing text; no key signs it.
         */
        val ACCESS_TOKEN = part("""{"alg":"none"}""") + "." +
            part("""{"luci_store_id":7,"luci_tenant_id":3}""") + ".sig"

        /**
         * A const so it can be spliced into the paged list reply; the tests check its id 501, its
         * referenceKey and its customer email.
         */
        const val ORDER = """{"status":"Open","created":"2024-03-05T10:00:00Z","customer":{"firstName":"Ann",
            "lastName":"Lee","email":"ann@example.com","note":null},"id":501,"isReturnOrder":false,
            "lineItems":[],"orderTotal":12.5,"source":"POS","storeId":7,"payments":[],"referenceKey":"R-501",
            "invoiced":false,"fulfillment":{"method":"PointOfSale"}}"""
    }
}
