// Stand-in for the management API (v12.0 routes, bearer tokens of the identity stand-in, hosted payment form), served over HTTP on 127.0.0.1.
package standin.server

import com.gallelor.luci.api.models.body.AdjustmentRequest
import com.gallelor.luci.api.models.body.CashRequest
import com.gallelor.luci.api.models.body.CheckRequest
import com.gallelor.luci.api.models.body.ClaimCodeRequest
import com.gallelor.luci.api.models.body.CreditCardPresentPaymentRequest
import com.gallelor.luci.api.models.body.CustomerCreationRequest
import com.gallelor.luci.api.models.body.FinalizeRequest
import com.gallelor.luci.api.models.body.InvoiceRequest
import com.gallelor.luci.api.models.body.ManualCardRequest
import com.gallelor.luci.api.models.body.OnlineStoreStatusResponse
import com.gallelor.luci.api.models.body.OrdersTotalWithPage
import com.gallelor.luci.api.models.body.PaymentFormRequest
import com.gallelor.luci.api.models.body.ProPayAccountSetupRequest
import com.gallelor.luci.api.models.body.ReceiveItemsRequest
import com.gallelor.luci.api.models.body.ReplyToBuyConfigRequest
import com.gallelor.luci.api.models.body.ReplyToBuyStatistics
import com.gallelor.luci.api.models.body.ReturnOrderRequest
import com.gallelor.luci.api.models.body.SetStoreDeviceTokenRequest
import com.gallelor.luci.api.models.body.ShippingEasyKeysRequest
import com.gallelor.luci.api.models.body.ShippingEasyNewAccountRequest
import com.gallelor.luci.api.models.body.StoreTimeZoneRequest
import com.gallelor.luci.api.models.body.SwipeCardRequest
import com.gallelor.luci.api.models.body.UpdateOrderLineItemsRequest
import com.gallelor.luci.api.models.body.UpdateOrderRequest
import com.gallelor.luci.api.models.body.UpdatePickUpOrderFulfillmentRequest
import com.gallelor.luci.api.models.body.UpdatePoliciesRequest
import com.gallelor.luci.api.models.body.UpdateShippedOrderFulfillmentRequest
import com.gallelor.luci.api.models.body.UpdateSocialLinksRequest
import com.gallelor.luci.api.models.cardReader.CardReaderSettings
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.ProcessorConfiguration
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.creation.RecreateRequest
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.inventory.AvailableAdjustmentReasons
import com.gallelor.luci.api.models.propay.ProPayUploadResponse
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.api.models.receiving.WholesaleOrders
import com.gallelor.luci.api.models.receiving.WholesalePage
import com.gallelor.luci.api.models.store.MyStory
import com.gallelor.luci.api.models.store.ShippingPolicyAdapter
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreModification
import com.gallelor.luci.api.models.taxes.TaxesPaidRequest
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.lang.reflect.Type
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.YearMonth
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Serves the store of the identity stand-in's user (its tenant and store ids) to callers holding a token it issued.
 * Products and wholesale orders come from the tenant's catalog, which the caller fills with [addProduct] and
 * [addWholesaleOrder]; everything else is made through the API.
 */
class ManagementServer(
    private val identity: IdentityServer,
    storeName: String = "Store ${identity.storeId}",
    ownerName: String = "Store Owner",
) {
    internal val data = StoreData(identity.tenantId, identity.storeId, identity.username, storeName, ownerName)
    private val moshi = Moshi.Builder().add(ShippingPolicyAdapter()).add(KotlinJsonAdapterFactory()).build()
    private lateinit var server: HttpServer

    /** Lowest AndroidVersion header the API serves; older apps are answered 412. */
    var minimumAndroidVersion: String? = null

    /** Minimum firmware the tenant asks of BBPOS card readers. */
    var bbposMinimumVersion = "1.0.0"

    /** The card gateway a ProPay account opened through the API lives on (the ProPay gateway stand-in). */
    var proPayGateway: ProPayGatewayAccount?
        get() = data.gateway
        set(value) = synchronized(data) { data.gateway = value }

    /** Facebook (the Graph stand-in) the server asks for long-lived tokens and the page's live video. */
    var facebook: FacebookGraph?
        get() = data.facebook
        set(value) = synchronized(data) { data.facebook = value }

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** Emails the store sent (receipts, invoices): "address: subject". */
    val outbox: List<String> get() = synchronized(data) { data.outbox.toList() }

    fun start(): ManagementServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool { Thread(it, "management-standin").apply { isDaemon = true } }
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: IOException) {
                    // The client went away.
                } finally {
                    exchange.close()
                }
            }
            start()
        }
        data.baseUrl = url
        return this
    }

    fun stop() = server.stop(0)

    /** Puts a product into the tenant's catalog, from which the store adds inventory and receives wholesale orders. */
    fun addProduct(sku: String, name: String, msrp: Double, wholesaleCost: Double, productGroupId: Int? = null): Product =
        synchronized(data) { data.addProduct(sku, name, msrp, wholesaleCost, productGroupId) }

    /** A wholesale order the tenant shipped to the store: quantities by product id. */
    fun addWholesaleOrder(externalOrderId: String, items: Map<Int, Int>): WholesaleOrder =
        synchronized(data) { data.addWholesaleOrder(externalOrderId, items) }

    // region Plumbing

    private class Reply(val code: Int, val body: Any?, val type: Type?)

    private class Route(val method: String, val segments: List<String>, val handler: Call.() -> Reply)

    private inner class Call(val exchange: HttpExchange, val params: Map<String, String>) {
        val query = decodeForm(exchange.requestURI.rawQuery.orEmpty())
        val bytes: ByteArray by lazy { exchange.requestBody.readBytes() }

        fun id(name: String) = params[name]!!.let { it.toIntOrNull() ?: throw notFound(name, it) }
        fun int(name: String) = query[name]?.let { it.toIntOrNull() ?: throw invalid(name, "The value '$it' is not valid.") }
        fun text(name: String) = query[name]?.takeIf { it.isNotEmpty() }

        fun <T> body(type: Type): T {
            @Suppress("UNCHECKED_CAST")
            return try {
                moshi.adapter<Any>(type).fromJson(String(bytes))
            } catch (e: JsonDataException) {
                throw invalid("$", e.message ?: "The request body is not valid.")
            } catch (e: IOException) {
                throw invalid("$", e.message ?: "The request body is not valid.")
            } as T? ?: throw invalid("$", "A request body is required.")
        }

        /** Form fields of a multipart body: name to (file name, content). */
        fun parts(): Map<String, Pair<String?, ByteArray>> {
            val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            if (boundary.isNullOrEmpty()) throw invalid("$", "A multipart body is required.")
            return String(bytes, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).associate { part ->
                val headers = part.substringBefore("\r\n\r\n")
                val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
                val disposition = Regex("""name="([^"]*)"(; filename="([^"]*)")?""").find(headers)
                    ?: throw invalid("$", "A part has no name.")
                disposition.groupValues[1] to
                    (disposition.groupValues[3].takeIf { it.isNotEmpty() } to content.toByteArray(Charsets.ISO_8859_1))
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T> Call.read(): T = body(typeOf<T>().javaType)

    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T> ok(value: T) = Reply(200, value, typeOf<T>().javaType)

    private fun done(@Suppress("UNUSED_PARAMETER") vararg work: Any?) = Reply(200, null, null)

    private val routes = mutableListOf<Route>()

    private fun route(method: String, path: String, handler: Call.() -> Reply) {
        routes += Route(method, path.split('/'), handler)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/')
        if (!path.startsWith("v12.0/")) return page(exchange, path)
        val reply = try {
            synchronized(data) { api(exchange, path.removePrefix("v12.0/").split('/')) }
        } catch (e: ApiException) {
            Reply(e.code, MessageError(e.errors, e.title, UUID.randomUUID().toString()), MessageError::class.java)
        } catch (e: Exception) {
            Reply(500, MessageError(mapOf("$" to listOf(e.toString())), "Internal Server Error", UUID.randomUUID().toString()), MessageError::class.java)
        }
        val bytes = reply.body?.let { moshi.adapter<Any>(reply.type!!).toJson(it).toByteArray() } ?: ByteArray(0)
        if (reply.body != null) exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.code, if (reply.code == 204) -1 else bytes.size.toLong())
        if (reply.code != 204) exchange.responseBody.write(bytes)
    }

    private fun api(exchange: HttpExchange, segments: List<String>): Reply {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val claims = token?.let(identity::verify)
            ?: throw ApiException(401, "Unauthorized", mapOf("Authorization" to listOf("A valid bearer token is required.")))
        if ("management" !in claims.scope.split(' ')) throw ApiException(403, "Forbidden")
        minimumAndroidVersion?.let { minimum ->
            val version = exchange.requestHeaders.getFirst("AndroidVersion")
            fun parts(v: String) = v.split('.').map { it.toIntOrNull() ?: 0 }
            val older = version == null || parts(version).zip(parts(minimum)).firstOrNull { it.first != it.second }
                ?.let { it.first < it.second } ?: (parts(version).size < parts(minimum).size)
            if (older) throw ApiException(412, "Upgrade Required")
        }
        val matches = routes.mapNotNull { route ->
            if (route.segments.size != segments.size) return@mapNotNull null
            val params = mutableMapOf<String, String>()
            route.segments.zip(segments).forEach { (pattern, value) ->
                val decoded = URLDecoder.decode(value, "UTF-8")
                when {
                    pattern.startsWith("{") -> params[pattern.trim('{', '}')] = decoded
                    !pattern.equals(decoded, ignoreCase = true) -> return@mapNotNull null
                }
            }
            route to params
        }
        // A literal segment wins over a parameter, as orders/search over orders/{orderId}.
        val candidates = matches.filter { it.first.method == exchange.requestMethod }
            .sortedBy { (route, _) -> route.segments.count { it.startsWith("{") } }
        val (route, params) = candidates.firstOrNull()
            ?: throw if (matches.isEmpty()) notFound("Route", segments.joinToString("/")) else ApiException(405, "Method Not Allowed")
        params["tenantId"]?.let { if (it.toIntOrNull() != data.tenantId) throw notFound("Tenant", it) }
        params["storeId"]?.let { if (it.toIntOrNull() != data.storeId) throw notFound("Store", it) }
        if (claims.tenantId != data.tenantId || claims.storeId != data.storeId) throw ApiException(403, "Forbidden")
        return route.handler(Call(exchange, params))
    }

    private fun decodeForm(text: String) = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    // endregion

    // region Routes

    init {
        val s = "tenants/{tenantId}/stores/{storeId}"

        // Store
        route("GET", s) { ok(data.storeInfo()) }
        route("POST", s) { done(data.modify(read<StoreModification>())) }
        route("GET", "$s/configuration") { ok(data.configuration()) }
        route("POST", "$s/timezone") { done(data.setTimeZone(read<StoreTimeZoneRequest>())) }
        route("GET", "$s/revenue-and-profit") { ok(data.revenueAndProfit()) }
        route("GET", "$s/enrollment-info") { ok(data.enrollmentInfo()) }
        route("POST", "$s/setup/policies-signature") { done(data.setPolicies(read<UpdatePoliciesRequest>())) }
        route("POST", "$s/online-store-status") { done(data.setOnlineStore(read<OnlineStoreStatusResponse>())) }
        route("POST", "$s/shipping/rules") { done(data.setShippingRules(read<ShippingRules>())) }
        route("POST", "$s/social-media-links") { done(data.setSocialLinks(read<UpdateSocialLinksRequest>())) }
        route("POST", "$s/my-story") { done(data.setMyStory(read<MyStory>())) }
        route("POST", "$s/device-notification-token") {
            val request = read<SetStoreDeviceTokenRequest>()
            if (request.deviceToken.isBlank()) throw invalid("DeviceToken", "A device token is required.")
            done(data.apply { store = store.copy(pushNotificationToken = request.deviceToken) })
        }
        route("GET", "tenants/{tenantId}/TenantStoreSettings") { ok(data.tenantSettings) }
        route("GET", "card-readers/BBPOS") { ok(CardReaderSettings("BBPOS", bbposMinimumVersion)) }
        route("GET", "payment-processors/{processor}/configuration") {
            if (!params["processor"].equals("propay", ignoreCase = true)) throw notFound("PaymentProcessor", params["processor"]!!)
            ok(ProcessorConfiguration(cardReadersAvailable = true))
        }

        // Orders
        fun orders(query: String?, customerId: Int? = null, call: Call) = call.run {
            val found = data.searchOrders(query, text("createdAfter"), text("createdBefore"), text("status"), text("invoiceFilter"), customerId)
            ok(OrdersTotalWithPage(money(found.sumOf { it.orderTotal }), page(found, int("offset") ?: 0, int("pageSize") ?: 25)))
        }
        route("GET", "$s/orders/search") { orders(text("searchText"), call = this) }
        route("GET", "$s/orders") { orders(null, call = this) }
        route("POST", "$s/orders") { ok(data.createOrder(read<OrderCreation>())) }
        route("GET", "$s/orders/{orderId}") { ok(data.order(id("orderId"))) }
        route("POST", "$s/orders/{orderId}") { done(data.updateOrder(id("orderId"), read<UpdateOrderRequest>())) }
        route("POST", "$s/orders/{orderId}/update-lineItems") {
            done(data.updateLineItems(id("orderId"), read<UpdateOrderLineItemsRequest>().orderLineItemsRequest))
        }
        route("DELETE", "$s/orders/{orderId}/lineItems/{lineItemId}") { done(data.deleteLineItem(id("orderId"), id("lineItemId"))) }
        route("POST", "$s/orders/{orderId}/finalize") {
            val request = read<FinalizeRequest>()
            ok(data.finalizeOrder(id("orderId"), request.billingAddress, request.shippingAddress))
        }
        route("POST", "$s/orders/{orderId}/cancel") { done(data.cancel(id("orderId"))) }
        route("GET", "$s/orders/{orderId}/recreate/item-availability") { ok(data.itemAvailability(id("orderId"))) }
        route("POST", "$s/orders/{orderId}/recreate") {
            ok(data.recreate(id("orderId"), read<RecreateRequest>().recreateOrderWithOnlyInStockItems))
        }
        route("POST", "$s/orders/{orderId}/return") { ok(data.returnOrder(id("orderId"), read<ReturnOrderRequest>())) }
        route("GET", "$s/orders/{orderId}/returns") { ok(data.returnsOf(id("orderId"))) }
        route("POST", "$s/orders/{orderId}/invoice") { ok(data.invoice(id("orderId"), read<InvoiceRequest>())) }
        route("POST", "$s/orders/{orderId}/receipt") { done(data.sendReceipt(id("orderId"))) }
        route("PUT", "$s/orders/{orderId}/fulfillment/shipping") {
            val request = read<UpdateShippedOrderFulfillmentRequest>()
            done(data.fulfil(id("orderId"), OrderFulfillmentMethod.Shipping, request.isShipped, request.carrier, request.trackingNumber))
        }
        route("PUT", "$s/orders/{orderId}/fulfillment/pickup") {
            done(data.fulfil(id("orderId"), OrderFulfillmentMethod.Pickup, read<UpdatePickUpOrderFulfillmentRequest>().isPickedUp))
        }
        route("PUT", "$s/orders/{orderId}/fulfillment/pointOfSale") {
            done(data.fulfil(id("orderId"), OrderFulfillmentMethod.PointOfSale, true))
        }

        // Payments
        route("POST", "$s/orders/{orderId}/payments/cash") {
            read<CashRequest>()
            ok(data.pay(id("orderId"), "Cash", "Cash", "Cash"))
        }
        route("POST", "$s/orders/{orderId}/payments/check") {
            val request = read<CheckRequest>()
            if (request.checkNumber.isBlank()) throw invalid("CheckNumber", "A check number is required.")
            ok(data.pay(id("orderId"), "Check", "Check", "Check #${request.checkNumber}"))
        }
        route("POST", "$s/orders/{orderId}/payments/credit-card") {
            val request = read<ManualCardRequest>()
            val card = data.cardTokens[request.paymentToken]?.takeIf { it.orderId == null || it.orderId == id("orderId") }
                ?: throw invalid("PaymentToken", "The payment token is not valid.")
            data.requireCards()
            val reply = data.pay(id("orderId"), "HandKey", "Keyed", card.cardType, card.masked, card.cardType, card.amount)
            data.cardTokens.remove(request.paymentToken)
            ok(reply)
        }
        route("POST", "$s/orders/{orderId}/payments/credit-card/card-present") {
            if (read<CreditCardPresentPaymentRequest>().payload.isBlank()) throw invalid("Payload", "The card payload is required.")
            data.requireCards()
            ok(data.pay(id("orderId"), "Swipe", "EMV", "Card"))
        }
        route("POST", "$s/orders/{orderId}/payments/credit-card/card-present/faps") {
            val request = read<SwipeCardRequest>()
            if (request.ksn.isBlank() || request.mag.isBlank()) throw invalid("Mag", "The swiped card data is required.")
            data.requireCards()
            ok(data.pay(id("orderId"), "Swipe", "Swipe", "Card", amount = request.overrideAmount))
        }
        route("POST", "$s/orders/{orderId}/payments/{paymentId}/signature") {
            val signature = parts()["signature"]?.second ?: throw invalid("signature", "A signature image is required.")
            done(data.sign(id("orderId"), id("paymentId"), signature))
        }
        route("POST", "$s/payment-form") { ok(data.paymentForm(read<PaymentFormRequest>())) }

        // Customers
        route("GET", "$s/customers/search") {
            ok(page(data.searchCustomers(text("name"), text("email"), text("phone")), int("offset") ?: 0, int("pageSize") ?: 25))
        }
        route("GET", "$s/customers") { ok(page(data.sortedCustomers(), int("offset") ?: 0, int("pageSize") ?: 25)) }
        fun saveCustomer(id: Int?, request: CustomerCreationRequest) = data.saveCustomer(
            id, request.firstName, request.lastName, request.email, request.phone, request.address, request.birthDay,
            request.birthMonth, request.note,
        )
        route("POST", "$s/customers") { ok(saveCustomer(null, read<CustomerCreationRequest>())) }
        route("GET", "$s/storeCustomers/{customerId}") { ok(data.customer(id("customerId"))) }
        route("PUT", "$s/storeCustomers/{customerId}") { ok(saveCustomer(id("customerId"), read<CustomerCreationRequest>())) }
        route("DELETE", "$s/storeCustomers/{customerId}") { done(data.deleteCustomer(id("customerId"))) }
        route("GET", "$s/storeCustomers/{customerId}/orders") { orders(null, data.customer(id("customerId")).storeCustomerId, this) }

        // Inventory
        route("POST", "$s/inventory") { done(data.addInventoryItem(read<AddInventoryItem>())) }
        route("GET", "$s/inventory") {
            val size = int("pageSize") ?: 25
            val offset = int("offset")?.takeIf { it > 0 } ?: ((int("pageNumber") ?: 0) * size)
            ok(page(data.searchInventory(text("searchTerm"), int("orderId"), text("claimCodeFilterType"), text("itemVisibilityFilter")), offset, size))
        }
        route("POST", "$s/inventory/visible") { done(data.makeAllVisible()) }
        route("GET", "$s/inventory/productGroups/{productGroupId}") { ok(data.productGroup(params["productGroupId"]!!)) }
        route("GET", "$s/adjustments/reasons") { ok(AvailableAdjustmentReasons(data.adjustmentReasons)) }
        route("POST", "$s/adjustments") { done(data.adjust(read<AdjustmentRequest>())) }
        route("GET", "$s/product-catalog/products/{sku}") {
            // An unknown SKU is answered with no content, which the app reads as "not in the catalog".
            data.catalogProduct(params["sku"]!!)?.let { ok(it) } ?: Reply(204, null, null)
        }

        // Wholesale receiving
        route("GET", "$s/wholesaleOrders") {
            val found = page(data.searchWholesaleOrders(text("status"), text("externalOrderId")), int("offset") ?: 0, int("pageSize") ?: 25)
            ok(WholesalePage(WholesaleOrders(
                found.currentOffset, found.currentPage, found.nextPageOffset, found.pageSize, found.previousPageOffset,
                found.records, found.totalPages, found.totalRecords,
            )))
        }
        route("GET", "$s/wholesaleOrders/{orderId}") { ok(data.wholesaleOrder(id("orderId"))) }
        route("POST", "$s/wholesaleOrders/{orderId}") { done(data.receive(id("orderId"), read<ReceiveItemsRequest>())) }
        route("DELETE", "$s/wholesaleOrders/{orderId}") { done(data.deleteWholesaleOrder(id("orderId"))) }

        // ShippingEasy
        route("GET", "$s/shipping/shippingEasy/apiKeys") { ok(data.shippingEasy) }
        route("POST", "$s/shipping/shippingEasy/apiKeys") { done(data.setShippingEasyKeys(read<ShippingEasyKeysRequest>())) }
        route("DELETE", "$s/shipping/shippingEasy/deactivate") { done(data.deactivateShippingEasy()) }
        route("POST", "$s/shipping/shippingEasy/account") { ok(data.createShippingEasyAccount(read<ShippingEasyNewAccountRequest>())) }

        // Reply to buy
        route("GET", "$s/reply-to-buy") { data.replyToBuyConfig()?.let { ok(it) } ?: Reply(204, null, null) }
        route("POST", "$s/reply-to-buy") { ok(data.setReplyToBuy(read<ReplyToBuyConfigRequest>())) }
        route("GET", "$s/reply-to-buy/stats") {
            ok(ReplyToBuyStatistics(page(data.currentStreams(), int("offset") ?: 0, int("pageSize") ?: 25)))
        }
        route("GET", "$s/reply-to-buy/stats/streams/{streamId}") {
            ok(data.currentStreams().firstOrNull { it.streamId.toString() == params["streamId"] } ?: throw notFound("Stream", params["streamId"]!!))
        }
        route("POST", "$s/reply-to-buy/product-group/{productGroupId}") {
            done(data.setClaimCode(params["productGroupId"]!!, read<ClaimCodeRequest>().claimCode))
        }
        route("POST", "$s/reply-to-buy/Inactivate") { done(data.inactivateReplyToBuy()) }
        route("POST", "$s/reply-to-buy/start") { done(data.startReplyToBuy()) }
        route("GET", "$s/reply-to-buy/VideoStatus") { ok(data.videoStatus()) }
        route("GET", "$s/reply-to-buy/claims/counts") { ok(data.claimCodeCounts()) }

        // Taxes
        route("GET", "$s/taxes/owed/cash-check") {
            ok(page(data.cashOrCheckTaxes(text("month") ?: "", int("year") ?: YearMonth.now().year), int("offset") ?: 0, int("pageSize") ?: 25))
        }
        route("GET", "$s/taxes/owed/personal-use") {
            ok(page(data.personalUseTaxes(text("month") ?: "", int("year") ?: YearMonth.now().year), int("offset") ?: 0, int("pageSize") ?: 25))
        }
        route("GET", "$s/taxes/owed") { ok(data.taxesOwed()) }
        route("POST", "$s/taxes/pay") { done(data.payTaxes(read<TaxesPaidRequest>())) }

        // ProPay
        route("GET", "$s/merchants/propay/merchant-configuration") { ok(data.merchantConfiguration()) }
        route("POST", "$s/merchants/propay/account") { done(data.setupProPay(read<ProPayAccountSetupRequest>())) }
        route("GET", "$s/propay/account-balance") { ok(data.balance()) }
        route("GET", "$s/propay/sso-page-details") { ok(data.ssoPageDetails()) }
        route("GET", "$s/propay/terms-and-conditions") {
            val estimate = text("monthlySalesEstimate")?.toDoubleOrNull() ?: throw invalid("monthlySalesEstimate", "An estimate is required.")
            ok(data.termsAndConditions(estimate))
        }
        route("POST", "$s/propay/upload-document") {
            val parts = parts()
            val file = parts["File"] ?: throw invalid("File", "A file is required.")
            val about = parts["DocumentCategory"] ?: parts["TransactionReference"]
                ?: throw invalid("DocumentCategory", "A document category or transaction reference is required.")
            data.merchant ?: throw notFound("MerchantAccount", data.storeId)
            data.proPayDocuments += "${String(about.second)}: ${file.first} (${file.second.size} bytes)"
            ok(ProPayUploadResponse(data.proPayDocuments.size.toString()))
        }
    }

    // endregion

    // region Pages opened in the browser or web view

    private fun page(exchange: HttpExchange, path: String) {
        val segments = path.split('/')
        fun send(code: Int, type: String, bytes: ByteArray) {
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
        fun html(code: Int, body: String) = send(code, "text/html; charset=utf-8", "<html><body>$body</body></html>".toByteArray())
        fun redirect(location: String) {
            exchange.responseHeaders.add("Location", location)
            exchange.sendResponseHeaders(302, -1)
        }
        synchronized(data) {
            when {
                segments.size == 2 && segments[0] == "payment-form" -> {
                    val form = data.paymentForms[segments[1]] ?: return html(404, "This payment form has expired.")
                    if (exchange.requestMethod != "POST") {
                        return html(
                            200, "<h3>Pay ${"%.2f".format(form.amount)}</h3><form method=\"post\">" +
                                "<input name=\"name\"><input name=\"cardNumber\"><input name=\"expiry\" placeholder=\"MM/YY\">" +
                                "<input name=\"cvv\"><button>Pay</button></form>",
                        )
                    }
                    val fields = decodeForm(String(exchange.requestBody.readBytes()))
                    val reason = cardProblem(fields["cardNumber"].orEmpty(), fields["expiry"].orEmpty(), fields["cvv"].orEmpty())
                    if (reason != null) return redirect("$url/paymenttoken/result?success=false&reason=${java.net.URLEncoder.encode(reason, "UTF-8").replace("+", "%20")}")
                    val number = fields["cardNumber"].orEmpty().filter(Char::isDigit)
                    val token = UUID.randomUUID().toString()
                    data.cardTokens[token] = CardToken("*".repeat(number.length - 4) + number.takeLast(4), cardType(number), form.orderId, form.amount)
                    data.paymentForms.remove(segments[1])
                    redirect("$url/paymenttoken/result?success=true&token=$token")
                }
                path == "paymenttoken/result" -> html(200, "Done")
                segments.size == 2 && segments[0] == "signatures" ->
                    data.signatures[segments[1].removeSuffix(".png").toIntOrNull()]?.let { send(200, "image/png", it) }
                        ?: html(404, "Not found")
                segments.size == 2 && segments[0] == "invoices" -> {
                    val order = data.orders.values.firstOrNull { it.referenceKey == segments[1] } ?: return html(404, "Not found")
                    html(
                        200, "<h3>${data.store.storeName}: invoice for order ${order.orderId}</h3><ul>" +
                            order.lineItems.joinToString("") { "<li>${it.quantity} x ${it.product?.name}: ${"%.2f".format(it.grossAmount)}</li>" } +
                            "</ul><p>Total ${"%.2f".format(order.orderTotal)}, due ${"%.2f".format(order.amountDue ?: 0.0)}" +
                            (order.invoicePaymentDueDate?.let { " by $it" } ?: "") + "</p>",
                    )
                }
                else -> html(404, "Not found")
            }
        }
    }

    private fun cardProblem(cardNumber: String, expiry: String, cvv: String): String? {
        val digits = cardNumber.filter(Char::isDigit)
        val luhn = digits.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum()
        val (month, year) = expiry.split('/').map { it.trim().toIntOrNull() } + listOf(null, null)
        return when {
            digits.length !in 13..19 || luhn % 10 != 0 -> "The card number is not valid."
            month == null || year == null || month !in 1..12 ||
                YearMonth.of(2000 + year % 100, month).isBefore(YearMonth.now()) -> "The card has expired."
            cvv.length !in 3..4 || cvv.any { !it.isDigit() } -> "The security code is not valid."
            else -> null
        }
    }

    private fun cardType(number: String) = when {
        number.startsWith("4") -> "Visa"
        number.take(2).toInt() in 51..55 || number.take(2).toInt() in 22..27 -> "MasterCard"
        number.startsWith("34") || number.startsWith("37") -> "AmericanExpress"
        number.startsWith("6") -> "Discover"
        else -> "Card"
    }

    // endregion
}
