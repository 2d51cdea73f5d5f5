package com.gallelor.luci.start

import android.app.Application
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import androidx.core.os.bundleOf
import com.bbpos.bbdevice.SimulatedReader
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.ui.pushNotifications.PushNotificationService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.device.landi.SwipeReader
import standin.server.ProPayGatewayAccount
import standin.server.StandIns
import standin.server.requireCards
import standin.server.FacebookGraph
import standin.server.cloud.RefusingCloudServer
import standin.server.propay.ProPayGateway

/**
 * The world outside the started app, beside the identity and management stand-ins: the ProPay gateway the store's
 * merchant account lives on, the SDK's cloud (refusing), Facebook with a page the start user may manage, the G4x
 * reader on the audio jack and the BBPOS reader; and what happens there, one input line each.
 */
class Outside(private val standIns: StandIns, private val app: Application) {
    /**
     * The same credentials are repeated in the ProPayGatewayAccount given to management in init;
     * change them together.
     */
    private val gateway = ProPayGateway("cert-0001", "term-01", "32291234", "x509-cert").start()
    private val cloud = RefusingCloudServer().start()
    val facebook = FacebookGraph().start()
    val facebookUser = facebook.addUser()
    private val page = facebook.addPage(facebookUser, "Store page")
    private val swipeReader = SwipeReader()

    init {
        // This is set before the app starts (StartApp builds Outside first), so the store's card
        // configuration points at this gateway.
        standIns.management.proPayGateway =
            ProPayGatewayAccount(gateway.jsonApiUrl(), gateway.xmlApiUrl(), 32291234, "cert-0001", "term-01", "x509-cert")
        standIns.management.facebook = facebook
        CloudAPI.API_BASE_URL = cloud.url()
        CloudAPI.LOG_API_BASE_URL = cloud.url()
        // Android's runtime has a default handler for uncaught exceptions; the SDK exits the process when none is set.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // Both readers are attached here, before the app starts.
        swipeReader.plugIn()
        SimulatedReader.install()
        // The Facebook SDK starts with the app, from the app id and client token of its build; its domain is the
        // stand-in's. Its login screen is declared by facebook-common's manifest, which the app's build merges in.
        FacebookSdk.setFacebookDomain(facebook.domain)
        FacebookSdk.setApplicationId("1234")
        FacebookSdk.setClientToken("client-token")
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(app)
        // Registering FacebookActivity with the shadow package manager lets starting it resolve
        // instead of failing.
        shadowOf(app.packageManager).addOrUpdateActivity(
            ActivityInfo().apply { name = FacebookActivity::class.java.name; packageName = app.packageName }
        )
        // The person using the app allows what it asks for.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        // requestedPermissions is null when the manifest requests none.
        shadowOf(app).grantPermissions(*requested.orEmpty())
    }

    /** The back office puts a product into the tenant's catalog. */
    fun product(sku: String, price: Double, cost: Double, name: String) =
        standIns.management.addProduct(sku, name, msrp = price, wholesaleCost = cost)
            .let { "catalog: product ${it.id} ${it.sku} \"${it.name}\" ${it.msrp}" }

    /** The back office ships a wholesale order of catalog products (quantities by sku) to the store. */
    fun wholesale(externalOrderId: String, quantities: Map<String, Int>): String {
        // The catalog is copied under the data lock; the sku lookups then run on the copy.
        val catalog = synchronized(standIns.management.data) { standIns.management.data.catalog.values.toList() }
        // The return inside the lambda leaves wholesale at the first unknown sku, before any order
        // is added.
        val items = quantities.mapKeys { (sku, _) -> catalog.firstOrNull { it.sku == sku }?.id ?: return "no product $sku in the catalog" }
        return standIns.management.addWholesaleOrder(externalOrderId, items).let { "wholesale order ${it.externalOrderId} shipped" }
    }

    /**
     * A customer of the store ([email]) orders on its web store (quantities by sku) to pick up or to have shipped
     * ([method]), and pays there by card.
     */
    fun online(email: String, method: OrderFulfillmentMethod, quantities: Map<String, Int>): String = synchronized(standIns.management.data) {
        // The whole order runs under the data lock, so the customer, catalog and order calls see
        // one consistent state.
        val data = standIns.management.data
        val customer = data.searchCustomers(null, email, null).firstOrNull() ?: return "no customer $email"
        // An unknown sku returns before any order is created.
        val items = quantities.map { (sku, count) -> LineItem(null, data.catalogProduct(sku)?.id ?: return "no product $sku in the catalog", count) }
        // A failure anywhere from requireCards to pay becomes a refusal line instead of an
        // exception in the console.
        runCatching {
            data.requireCards()
            val order = data.createOrder(OrderCreation(customer.storeCustomerId!!, items, null, null, false, source = "Web", fulfillmentMethod = method))
            data.finalizeOrder(order.orderId, customer.address, null)
            data.pay(order.orderId, "HandKey", "Keyed", "Visa", "************1111", "Visa")
            "online order ${order.orderId} for ${method.method}, paid"
        }.getOrElse { "the web store refuses the order: ${it.message}" }
    }

    /** A card swiped on the G4x reader; [expiry] is YYMM. */
    fun swipe(pan: String, expiry: String, name: String) = swipeReader.swipe(pan, name, expiry)

    /** A chip card inserted into the BBPOS reader; [expiry] is YYMM. */
    fun insert(pan: String, expiry: String, name: String) = reader()?.insert(
        if (pan.startsWith("5")) SimulatedReader.Card(pan, name, expiry, "201", "A0000000041010", "MASTERCARD")
        else SimulatedReader.Card(pan, name, expiry, "201", "A0000000031010", "VISA CREDIT")
    )

    fun pin(pin: String) = reader()?.enterPin(pin)

    fun account(type: Int) = reader()?.selectAccount(type)

    /**
     * Null when no BBPOS reader is installed or connected; pin, account and insert then do nothing
     * but print a line.
     */
    private fun reader() = SimulatedReader.current().also { if (it == null) println("no BBPOS reader in use") }

    /** The user's page goes live on Facebook. */
    fun goLive() = "Facebook: \"${page.name}\" is live, video ${facebook.goLive(page)}"

    /**
     * A message of the store's push service, delivered to the app's messaging service: `title` and `body` make its
     * notification, every other field is its data.
     */
    fun push(fields: Map<String, String>) {
        // There is a notification part only when a title is given; body may be missing and is then
        // null.
        val notification = fields["title"]?.let { bundleOf("gcm.n.e" to "1", "gcm.n.title" to it, "gcm.n.body" to fields["body"]) }
        val message = RemoteMessage(bundleOf("google.sent_time" to System.currentTimeMillis()).apply {
            notification?.let(::putAll)
            // Every field other than title and body becomes a string data entry, e.g. "orderId=7"
            // → "orderId" to "7".
            fields.filterKeys { it != "title" && it != "body" }.forEach { (key, value) -> putString(key, value) }
        })
        // A new service instance is created for each message.
        Robolectric.buildService(PushNotificationService::class.java).create().get().onMessageReceived(message)
    }

    fun stop() {
        swipeReader.unplug()
        facebook.stop()
        cloud.stop()
        gateway.stop()
    }
}
