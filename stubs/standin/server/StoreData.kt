// Stand-in for the management API's data and business rules: one tenant and store in memory (orders, payments, customers, inventory, settings).
package standin.server

import com.gallelor.luci.api.models.body.AdjustmentRequest
import com.gallelor.luci.api.models.body.InvoiceRequest
import com.gallelor.luci.api.models.body.OnlineStoreStatusResponse
import com.gallelor.luci.api.models.body.PaymentFormRequest
import com.gallelor.luci.api.models.body.PaymentResponse
import com.gallelor.luci.api.models.body.ReceiveItemsRequest
import com.gallelor.luci.api.models.body.ReturnOrderRequest
import com.gallelor.luci.api.models.body.ReturnOrderResponse
import com.gallelor.luci.api.models.body.StoreTimeZoneRequest
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.body.UpdateOrderRequest
import com.gallelor.luci.api.models.body.UpdatePoliciesRequest
import com.gallelor.luci.api.models.body.UpdateSocialLinksRequest
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.InvoiceLink
import com.gallelor.luci.api.models.common.ItemAvailabilityResponse
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Note
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillment
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.OutOfStockLineItem
import com.gallelor.luci.api.models.common.PagedData
import com.gallelor.luci.api.models.common.Payment
import com.gallelor.luci.api.models.common.PickupOrderFulfillment
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.common.ProductDetail
import com.gallelor.luci.api.models.common.ShippingOrderFulfillment
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.inventory.ProductGroupResponse
import com.gallelor.luci.api.models.propay.ProcessorType
import com.gallelor.luci.api.models.receiving.OrderedItem
import com.gallelor.luci.api.models.receiving.ReceivedShipment
import com.gallelor.luci.api.models.receiving.ShippedItem
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.api.models.returns.PartialCreditResponse
import com.gallelor.luci.api.models.store.CustomerContactInfo
import com.gallelor.luci.api.models.store.MyStory
import com.gallelor.luci.api.models.store.PickupPolicy
import com.gallelor.luci.api.models.store.ReturnPolicy
import com.gallelor.luci.api.models.store.ShippingEasyAccountInfo
import com.gallelor.luci.api.models.store.ShippingPolicy
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.store.StoreModification
import com.gallelor.luci.api.models.store.SupportSettings
import com.gallelor.luci.api.models.store.TaxProvider
import com.gallelor.luci.api.models.store.Tenant
import com.gallelor.luci.api.models.store.TenantFlags
import com.gallelor.luci.api.models.taxes.TaxesPaidRequest
import com.gallelor.luci.api.models.tenant.TenantSettings
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/** An error answered as a MessageError with [code]. */
internal class ApiException(val code: Int, val title: String, val errors: Map<String, List<String>>? = null) :
    Exception(title)

internal fun notFound(what: String, id: Any) =
    ApiException(404, "Not Found", mapOf(what to listOf("$what $id was not found.")))

internal fun invalid(field: String, message: String) =
    ApiException(400, "One or more validation errors occurred.", mapOf(field to listOf(message)))

internal fun money(value: Double) = (value * 100).roundToLong() / 100.0

internal fun now(): String = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString()

internal fun dateOf(timestamp: String): LocalDate = OffsetDateTime.parse(timestamp).toLocalDate()

internal fun <T> page(all: List<T>, offset: Int, size: Int): PagedData<T> {
    val pageSize = if (size > 0) size else 25
    val from = offset.coerceIn(0, all.size)
    return PagedData(
        records = all.subList(from, min(all.size, from + pageSize)).toList(),
        totalRecords = all.size,
        currentOffset = from,
        currentPage = from / pageSize,
        nextPageOffset = (from + pageSize).takeIf { it < all.size },
        pageSize = pageSize,
        previousPageOffset = if (from == 0) null else max(0, from - pageSize),
        totalPages = ceil(all.size / pageSize.toDouble()).toInt(),
    )
}

/** A card entered on the hosted payment form, held until the app pays with its token. */
internal class CardToken(val masked: String, val cardType: String, val orderId: Int?, val amount: Double)

/** A quantity adjustment as the reports see it. */
internal class AdjustmentRecord(val id: Int, val date: String, val productId: Int, val change: Int, val reasonId: Int)

internal class StoreData(val tenantId: Int, val storeId: Int, ownerEmail: String, storeName: String, ownerName: String) {
    /** Where the server answers, for the links it hands out. */
    var baseUrl = ""

    /** Sales tax rate of the store's address. */
    var salesTaxRate = 0.06

    var tenant = Tenant(
        doesWithholdTaxForFunding = true,
        brandingImages = emptyList(),
        supportSettings = SupportSettings(
            supportHours = null, supportPhoneNumber = null, supportWebsiteUrl = null,
            supportEmailAddress = "support@tenant$tenantId.example", supportText = "",
            paymentSupportPhoneNumber = "", paymentSupportHours = "", paymentSupportEmailAddress = "", paymentSupportText = "",
        ),
        id = tenantId,
        name = "Tenant $tenantId",
        taxProvider = TaxProvider.Sovos,
    )
    var tenantSettings = TenantSettings(
        requiredPaymentProcessor = null, retailerCanEditPrice = true, isPropayRequired = false,
        allowAddingItemsToWholesaleOrders = true,
    )
    var flags = TenantFlags(replyToBuyEnabled = true)
    val adjustmentReasons = listOf(
        AdjustmentReason(1, "Damaged"), AdjustmentReason(2, "Lost or Stolen"), AdjustmentReason(3, "Personal Use"),
        AdjustmentReason(4, "Recount"), AdjustmentReason(5, "Other"),
    )

    private var nextId = 1000
    fun nextId() = nextId++

    var store = StoreInfo(
        storeId = storeId, storeName = storeName, ownerName = ownerName, phoneNumber = "", emailSignature = null,
        customerContactEmailAddress = ownerEmail, emailAddress = ownerEmail, dba = storeName, shoppingUrl = null,
        tenantId = tenantId, webAlias = storeName.lowercase().replace(Regex("[^a-z0-9]+"), "-"), biography = null,
        facebookAccount = null, twitterAccount = null, pinterestAccount = null, instagramAccount = null,
        youtubeAccount = null, customerContactInfo = CustomerContactInfo(ownerEmail, null, null), bioImage = null,
        pickupPolicy = PickupPolicy(false, null, Address()), returnPolicy = ReturnPolicy(""),
        shippingPolicy = ShippingPolicy(0.0, null, null), shippingRules = null, tenant = tenant, myStory = null,
        taxPaymentsDue = 0, invoiceExpirationPeriod = 30, invoiceReminderPeriod = 7,
        invoiceExpirationStrategy = "DaysFromCreation", expirationDayOfWeek = "friday",
    )

    val catalog = LinkedHashMap<Int, Product>()
    val productGroups = HashMap<Int, Int>()
    val claimCodes = HashMap<Int, Int>()
    val inventory = LinkedHashMap<Int, InventoryItem>()
    val adjustments = mutableListOf<AdjustmentRecord>()
    val customers = LinkedHashMap<Int, Customer>()
    val orders = LinkedHashMap<Int, Order>()
    val wholesaleOrders = LinkedHashMap<Int, WholesaleOrder>()
    val cardTokens = HashMap<String, CardToken>()
    val signatures = HashMap<Int, ByteArray>()
    private val shippingOverrides = HashMap<Int, Double>()

    /** Emails the store would have sent: "address: subject". */
    val outbox = mutableListOf<String>()

    // region Catalog and inventory

    fun addProduct(sku: String, name: String, msrp: Double, wholesaleCost: Double, groupId: Int? = null): Product {
        val id = nextId()
        val product = Product(
            description = name, id = id, image = null, isDiscontinued = false, minimumAdvertisedPrice = msrp,
            msrp = msrp, name = name, sku = sku, wholesaleCost = wholesaleCost, isFeatured = false,
            quantityOnHand = 0, quantityOnOrder = 0,
        )
        catalog[id] = product
        productGroups[id] = groupId ?: id
        return product
    }

    fun catalogProduct(sku: String): Product? = catalog.values.firstOrNull { it.sku.equals(sku, ignoreCase = true) }

    /** Items held by open orders; [exceptOrder] leaves one order's items out. */
    private fun quantityOnOrder(productId: Int, exceptOrder: Int? = null) = orders.values
        .filter { it.status == "Open" && it.orderId != exceptOrder }
        .sumOf { order -> order.lineItems.filter { it.product?.id == productId }.sumOf { it.quantity } }

    /** The item as the API shows it: its product carries the store's own numbers and flags. */
    fun view(item: InventoryItem, forOrder: Int? = null): InventoryItem {
        val productId = item.product.id
        val held = forOrder?.let { id -> orders[id]?.lineItems?.filter { it.product?.id == productId }?.sumOf { it.quantity } } ?: 0
        val onOrder = quantityOnOrder(productId)
        return item.copy(
            quantityOnHand = item.quantityOnHand + held,
            quantityOnOrder = onOrder,
            claimCode = claimCodes[item.productGroupId],
            product = item.product.copy(
                itemNumberRetailerAssigned = item.itemNumberRetailerAssigned, isFeatured = item.isFeatured,
                isVisible = item.isVisible, quantityOnHand = item.quantityOnHand + held, quantityOnOrder = onOrder,
            ),
        )
    }

    fun item(productId: Int) = inventory[productId] ?: throw notFound("Product", productId)

    fun addInventoryItem(request: AddInventoryItem) {
        val product = catalog[request.productId] ?: throw notFound("Product", request.productId)
        if (request.quantity < 0) throw invalid("Quantity", "The quantity must not be negative.")
        val existing = inventory[product.id]
        inventory[product.id] = existing?.copy(
            quantityOnHand = existing.quantityOnHand + request.quantity,
            itemNumberRetailerAssigned = request.itemNumberRetailerAssigned ?: existing.itemNumberRetailerAssigned,
        ) ?: InventoryItem(
            product = product, quantityOnHand = request.quantity, quantityOnOrder = 0, salePrice = product.msrp,
            claimCode = null, productGroupId = productGroups[product.id] ?: product.id,
            itemNumberRetailerAssigned = request.itemNumberRetailerAssigned, isFeatured = request.isFeatured,
            isVisible = request.isVisible,
        )
    }

    fun searchInventory(
        search: String?, orderId: Int?, claimCodeFilter: String?, visibilityFilter: String?,
    ): List<InventoryItem> {
        if (orderId != null && orderId !in orders) throw notFound("Order", orderId)
        val term = search?.trim()?.lowercase().orEmpty()
        return inventory.values.map { view(it, orderId) }.filter { item ->
            (term.isEmpty() || listOfNotNull(
                item.product.name, item.product.sku, item.product.description, item.itemNumberRetailerAssigned,
                item.claimCode?.toString(),
            ).any { it.lowercase().contains(term) }) &&
                when (claimCodeFilter) {
                    "ClaimCodeSet" -> item.claimCode != null
                    "ClaimCodeNotSet" -> item.claimCode == null
                    else -> true
                } &&
                when (visibilityFilter) {
                    "Visible" -> item.isVisible
                    "Hidden", "NotVisible" -> !item.isVisible
                    else -> true
                }
        }.sortedBy { it.product.name.lowercase() }
    }

    fun adjust(request: AdjustmentRequest) {
        val productIds = request.priceAdjustments.map { it.productId } + request.quantityAdjustments.map { it.productId } +
            request.itemNumberUpdates.map { it.productId } + request.featuredItemUpdates.map { it.productId } +
            request.itemVisibilityUpdates.map { it.productId }
        productIds.forEach(::item)
        request.quantityAdjustments.forEach { adjustment ->
            if (adjustmentReasons.none { it.value == adjustment.adjustmentReasonId }) {
                throw invalid("AdjustmentReasonId", "Unknown adjustment reason ${adjustment.adjustmentReasonId}.")
            }
            if (item(adjustment.productId).quantityOnHand + adjustment.onHandQuantityChange < 0) {
                throw invalid("OnHandQuantityChange", "The quantity on hand can not go below zero.")
            }
        }
        request.priceAdjustments.forEach {
            if (it.price < 0) throw invalid("Price", "The price must not be negative.")
            if (!tenantSettings.retailerCanEditPrice) throw invalid("Price", "Prices are set by the tenant.")
        }
        request.priceAdjustments.forEach { inventory[it.productId] = item(it.productId).copy(salePrice = money(it.price)) }
        request.quantityAdjustments.forEach {
            val item = item(it.productId)
            inventory[it.productId] = item.copy(quantityOnHand = item.quantityOnHand + it.onHandQuantityChange)
            adjustments += AdjustmentRecord(nextId(), now(), it.productId, it.onHandQuantityChange, it.adjustmentReasonId)
        }
        request.itemNumberUpdates.forEach {
            inventory[it.productId] = item(it.productId).copy(itemNumberRetailerAssigned = it.itemNumberRetailerAssigned)
        }
        request.featuredItemUpdates.forEach { update ->
            update.isFeatured?.let { inventory[update.productId] = item(update.productId).copy(isFeatured = it) }
        }
        request.itemVisibilityUpdates.forEach { update ->
            update.isVisible?.let { inventory[update.productId] = item(update.productId).copy(isVisible = it) }
        }
    }

    fun makeAllVisible() = inventory.replaceAll { _, item -> item.copy(isVisible = true) }

    fun productGroup(groupId: String): ProductGroupResponse {
        val id = groupId.toIntOrNull() ?: throw notFound("ProductGroup", groupId)
        val items = inventory.values.filter { it.productGroupId == id }.map { view(it) }
        if (items.isEmpty()) throw notFound("ProductGroup", groupId)
        return ProductGroupResponse(id, items.first().product.name, items, claimCodes[id])
    }

    fun setClaimCode(groupId: String, code: Int?) {
        val id = productGroup(groupId).id
        if (code != null && claimCodes.any { it.value == code && it.key != id }) {
            throw invalid("ClaimCode", "Claim code $code is already used by another product.")
        }
        if (code == null) claimCodes.remove(id) else claimCodes[id] = code
    }

    // endregion

    // region Customers

    private fun checkCustomer(email: String?, phone: String?, exceptId: Int?) {
        if (email.isNullOrBlank() && phone.isNullOrBlank()) throw invalid("Email", "An email address or a phone number is required.")
        if (!email.isNullOrBlank() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email.trim())) {
            throw invalid("Email", "The Email field is not a valid e-mail address.")
        }
        if (!phone.isNullOrBlank() && phone.count(Char::isDigit) !in 10..11) {
            throw invalid("Phone", "The Phone field is not a valid phone number.")
        }
        if (!email.isNullOrBlank() && customers.values.any { it.storeCustomerId != exceptId && it.email.equals(email.trim(), true) }) {
            throw invalid("Email", "A customer with this email address already exists.")
        }
    }

    fun saveCustomer(
        id: Int?, firstName: String?, lastName: String?, email: String?, phone: String?, address: Address?,
        birthDay: Int?, birthMonth: Int?, note: String?,
    ): Customer {
        if (id != null) customer(id)
        checkCustomer(email, phone, id)
        val customerId = id ?: nextId()
        val customer = Customer(
            firstName = firstName, lastName = lastName, email = email?.trim().orEmpty(), phone = phone,
            address = address, birthDay = birthDay, birthMonth = birthMonth, storeCustomerId = customerId,
            note = note?.let { Note(it) }, canBeDeleted = true,
        )
        customers[customerId] = customer
        // Orders show the customer as now saved.
        orders.replaceAll { _, order ->
            if (order.customer.storeCustomerId == customerId) order.copy(customer = customer) else order
        }
        return view(customer)
    }

    fun view(customer: Customer) =
        customer.copy(canBeDeleted = orders.values.none { it.customer.storeCustomerId == customer.storeCustomerId })

    fun customer(id: Int) = customers[id]?.let(::view) ?: throw notFound("Customer", id)

    fun deleteCustomer(id: Int) {
        if (customer(id).canBeDeleted != true) throw invalid("Customer", "A customer with orders can not be deleted.")
        customers.remove(id)
    }

    fun searchCustomers(name: String?, email: String?, phone: String?): List<Customer> {
        fun has(value: String?, term: String?) = !term.isNullOrBlank() && value?.lowercase()?.contains(term.trim().lowercase()) == true
        val digits = phone?.filter(Char::isDigit).orEmpty()
        if (name.isNullOrBlank() && email.isNullOrBlank() && digits.isEmpty()) return sortedCustomers()
        return sortedCustomers().filter {
            has("${it.firstName.orEmpty()} ${it.lastName.orEmpty()}", name) || has(it.email, email) ||
                (digits.isNotEmpty() && it.phone?.filter(Char::isDigit)?.contains(digits) == true)
        }
    }

    fun sortedCustomers() = customers.values.map(::view).sortedWith(compareBy({ it.lastName?.lowercase() }, { it.firstName?.lowercase() }))

    // endregion

    // region Orders

    fun order(id: Int) = orders[id] ?: throw notFound("Order", id)

    private fun openOrder(id: Int) = order(id).also {
        if (it.status != "Open") throw invalid("Order", "Order $id is ${it.status} and can no longer be changed.")
    }

    private fun chargesTax(order: Order) = when (tenant.taxProvider) {
        TaxProvider.Zero -> false
        TaxProvider.Sovos -> true
        TaxProvider.SovosReimbursement -> order.chargeTax == true
    }

    /** Builds line items from a request and takes their items from stock. */
    private fun lines(request: List<com.gallelor.luci.api.models.creation.LineItem>, old: List<LineItem>): List<LineItem> {
        if (request.any { it.quantity < 0 || (it.freeQuantity ?: 0) < 0 }) throw invalid("Quantity", "Quantities must not be negative.")
        val wanted = request.groupBy { it.productId }.mapValues { (_, items) -> items.sumOf { it.quantity + (it.freeQuantity ?: 0) } }
        wanted.forEach { (productId, quantity) ->
            val item = inventory[productId] ?: throw invalid("LineItems", "Product $productId is not in the inventory.")
            if (quantity > item.quantityOnHand) {
                throw invalid("LineItems", "Only ${item.quantityOnHand} of ${item.product.name} in stock.")
            }
        }
        wanted.forEach { (productId, quantity) ->
            inventory[productId] = item(productId).let { it.copy(quantityOnHand = it.quantityOnHand - quantity) }
        }
        return request.flatMap { line ->
            val item = view(item(line.productId))
            fun lineId(free: Boolean) = old.firstOrNull { it.product?.id == line.productId && it.isFree == free }?.lineItemId ?: nextId()
            val gross = money(item.salePrice * line.quantity)
            val discount = line.discount?.let {
                when {
                    it.useDollarDiscount -> min(gross, (it.dollar?.amount ?: 0).toDouble())
                    it.usePercentageDiscount -> money(gross * (it.percentage?.amount ?: 0) / 100.0)
                    else -> 0.0
                }
            } ?: 0.0
            val free = line.freeQuantity ?: 0
            listOfNotNull(
                LineItem(
                    description = item.product.description ?: item.product.name, discountAmount = discount,
                    taxAmount = 0.0, grossAmount = gross, lineItemId = lineId(false), quantity = line.quantity,
                    freeQuantity = null, isFree = false, wholesaleAmount = money(item.product.wholesaleCost * line.quantity),
                    returnedLineItem = null, quantityReturned = 0, product = item.product,
                    itemNumberRetailerAssigned = item.itemNumberRetailerAssigned,
                ).takeIf { line.quantity > 0 },
                LineItem(
                    description = item.product.description ?: item.product.name, discountAmount = 0.0, taxAmount = 0.0,
                    grossAmount = 0.0, lineItemId = lineId(true), quantity = free, freeQuantity = free, isFree = true,
                    wholesaleAmount = money(item.product.wholesaleCost * free), returnedLineItem = null,
                    quantityReturned = 0, product = item.product, itemNumberRetailerAssigned = item.itemNumberRetailerAssigned,
                ).takeIf { free > 0 },
            )
        }
    }

    private fun take(lines: List<LineItem>) = restock(lines.map { it.copy(quantity = -it.quantity, quantityReturned = 0) })

    private fun restock(lines: List<LineItem>) = lines.forEach { line ->
        val productId = line.product?.id ?: return@forEach
        inventory[productId]?.let { inventory[productId] = it.copy(quantityOnHand = it.quantityOnHand + line.quantity - line.quantityReturned) }
    }

    private fun shipping(order: Order, subtotal: Double): Double {
        val fulfillment = order.fulfillment
        if (fulfillment.method != OrderFulfillmentMethod.Shipping || fulfillment.shipping?.freeShipping == true) return 0.0
        shippingOverrides[order.orderId]?.let { return it }
        val rules = store.shippingRules
        val free = rules?.freeShippingRule
        if (free?.allowFreeShipping == true && subtotal >= (free.minimumOrderTotal ?: 0.0)) return 0.0
        return rules?.zeroWeightAndUpShippingRule?.shippingAmount ?: store.shippingPolicy.defaultShippingRate
    }

    /** The order with its taxes, shipping and totals worked out from its lines and payments. */
    private fun priced(order: Order): Order {
        val rate = if (chargesTax(order)) salesTaxRate else 0.0
        val lines = order.lineItems.map { it.copy(taxAmount = money((it.grossAmount - it.discountAmount) * rate)) }
        val subtotal = money(lines.sumOf { it.grossAmount - it.discountAmount })
        val tax = money(lines.sumOf { it.taxAmount })
        val shipping = money(shipping(order, subtotal))
        val shippingTax = money(shipping * rate)
        val total = money(subtotal + tax + shipping + shippingTax)
        val paid = order.payments.filterIsInstance<Payment>().sumOf { it.amount }
        return order.copy(
            lineItems = lines, lineItemSubtotal = subtotal, salesTaxAmount = tax, shippingAmount = shipping,
            shippingTaxAmount = shippingTax, orderTotal = total, amountDue = money(max(0.0, total - paid)),
            useTaxAmount = 0.0,
        )
    }

    fun createOrder(request: OrderCreation): Order {
        val customer = customers[request.storeCustomerId] ?: throw notFound("Customer", request.storeCustomerId)
        val id = nextId()
        val method = if (request.toBeShipped == true) OrderFulfillmentMethod.Shipping else request.fulfillmentMethod
        val shipTo = request.shippingInfo?.shipTo?.let {
            Address(it.line1, it.line2, it.city, it.state, it.zip, "${customer.firstName.orEmpty()} ${customer.lastName.orEmpty()}".trim())
        } ?: customer.address
        request.shippingInfo?.let { shippingOverrides[id] = it.shippingAmount.toDouble() }
        val order = Order(
            status = "Open", cancelled = null, completed = null, paid = null, created = now(), customer = customer,
            orderId = id, returnOrder = false, lastInvoiceSentDate = null, lineItems = lines(request.lineItems, emptyList()),
            orderTotal = 0.0, receiptNotes = request.receiptNotes, shippingAmount = null,
            shippingProviderId = request.shippingInfo?.shippingProviderId, shippingTaxAmount = null, shippingReturned = false,
            source = request.source, storeId = storeId, shipToAddress = shipTo, payments = emptyList(), billingAddress = null,
            notes = request.notes, salesTaxAmount = null, returnOrderCount = 0, referenceKey = UUID.randomUUID().toString(),
            lineItemSubtotal = null, amountDue = null, useTaxAmount = null, returnedOrderId = null, orderDiscount = null,
            chargeTax = request.chargeTax, invoiced = false, invoicePaymentDueDate = null,
            fulfillment = fulfillment(method, shipTo, request.freeShipping == true, null, request.shippingInfo?.shippingProviderId),
        )
        orders[id] = priced(order)
        if (request.sendInvoiceOnCreate && customer.email.isNotBlank()) {
            invoice(id, InvoiceRequest(true, OffsetDateTime.now(ZoneOffset.UTC).plusDays(7).truncatedTo(ChronoUnit.SECONDS).toString()))
        }
        return order(id)
    }

    private fun fulfillment(
        method: OrderFulfillmentMethod, shipTo: Address?, freeShipping: Boolean, old: OrderFulfillment?, providerId: Int?,
    ) = OrderFulfillment(
        method = method,
        shipping = (old?.shipping ?: ShippingOrderFulfillment(
            shipToAddress = shipTo, freeShipping = freeShipping, shipFromAddress = store.shippingPolicy.shipFromAddress,
            isShipped = false, shippedDate = null, shippingProviderId = providerId, carrierName = null,
        )).copy(freeShipping = freeShipping).takeIf { method == OrderFulfillmentMethod.Shipping },
        pickup = (old?.pickup ?: PickupOrderFulfillment(false, null)).takeIf { method == OrderFulfillmentMethod.Pickup },
    )

    fun searchOrders(
        text: String?, from: String?, to: String?, status: String?, invoiceFilter: String?, customerId: Int? = null,
    ): List<Order> {
        fun day(value: String?, name: String) = value?.let {
            runCatching { LocalDate.parse(it.take(10)) }.getOrElse { throw invalid(name, "The value '$value' is not a valid date.") }
        }
        val after = day(from, "createdAfter")
        val before = day(to, "createdBefore")
        val term = text?.trim()?.lowercase().orEmpty()
        return orders.values.filter { order ->
            val created = dateOf(order.created)
            (after == null || !created.isBefore(after)) && (before == null || !created.isAfter(before)) &&
                (customerId == null || order.customer.storeCustomerId == customerId) &&
                (term.isEmpty() || listOfNotNull(
                    order.orderId.toString(), order.referenceKey, order.customer.firstName, order.customer.lastName,
                    order.customer.email, order.notes,
                ).any { it.lowercase().contains(term) }) &&
                when (status) {
                    null, "" -> true
                    "Open" -> order.status == "Open" || order.status == "Finalized"
                    "Invoiced" -> order.invoiced && order.status == "Open"
                    "Paid" -> order.paid != null && !order.returnOrder
                    "Returned" -> order.returnOrder || order.status == "Returned"
                    else -> order.status == status
                } &&
                when (invoiceFilter) {
                    "Invoiced" -> order.invoiced
                    "NotInvoiced" -> !order.invoiced
                    else -> true
                }
        }.sortedByDescending { it.orderId }
    }

    fun updateOrder(id: Int, request: UpdateOrderRequest) {
        val order = openOrder(id)
        val method = when {
            request.toBeShipped -> OrderFulfillmentMethod.Shipping
            order.fulfillment.method == OrderFulfillmentMethod.Shipping -> OrderFulfillmentMethod.PointOfSale
            else -> order.fulfillment.method
        }
        orders[id] = priced(
            order.copy(
                notes = request.notes ?: order.notes, chargeTax = request.chargeTax ?: order.chargeTax,
                fulfillment = fulfillment(method, order.shipToAddress, request.freeShipping, order.fulfillment, order.shippingProviderId),
            )
        )
    }

    fun updateLineItems(id: Int, request: List<com.gallelor.luci.api.models.creation.LineItem>) {
        val order = openOrder(id)
        restock(order.lineItems)
        val lines = try {
            lines(request, order.lineItems)
        } catch (e: ApiException) {
            take(order.lineItems)
            throw e
        }
        orders[id] = priced(order.copy(lineItems = lines))
    }

    fun deleteLineItem(id: Int, lineItemId: Int) {
        val order = openOrder(id)
        val line = order.lineItems.firstOrNull { it.lineItemId == lineItemId } ?: throw notFound("LineItem", lineItemId)
        restock(listOf(line))
        orders[id] = priced(order.copy(lineItems = order.lineItems - line))
    }

    fun finalizeOrder(id: Int, billing: Address?, shipping: Address?): Order {
        val order = openOrder(id)
        if (order.lineItems.isEmpty()) throw invalid("LineItems", "An order without items can not be checked out.")
        val shipTo = shipping ?: order.shipToAddress
        if (order.fulfillment.method == OrderFulfillmentMethod.Shipping && shipTo?.isComplete != true) {
            throw invalid("ShippingAddress", "A complete shipping address is required.")
        }
        orders[id] = priced(
            order.copy(
                billingAddress = billing ?: order.billingAddress, shipToAddress = shipTo,
                fulfillment = order.fulfillment.copy(shipping = order.fulfillment.shipping?.copy(shipToAddress = shipTo)),
            )
        )
        return order(id)
    }

    /** Records a payment of the whole amount due. */
    fun pay(
        id: Int, type: String, entryMethod: String, label: String?, masked: String? = null, cardType: String? = null,
        amount: Double? = null,
    ): PaymentResponse {
        val order = order(id)
        if (order.status != "Open") throw invalid("Order", "Order $id is ${order.status} and can not be paid.")
        val due = order.amountDue ?: order.orderTotal
        if (due <= 0.0 || order.lineItems.isEmpty()) throw invalid("Order", "Order $id has nothing to pay.")
        val paid = money(amount?.takeIf { it > 0 }?.let { min(it, due) } ?: due)
        val payment = Payment(
            paymentId = nextId(), paymentType = type, label = label, amount = paid, maskedCreditCard = masked,
            authCode = if (type == "Cash" || type == "Check") null else (100000..999999).random().toString(),
            merchantId = merchant?.accountNumber?.toString(), signatureUrl = null, entryMethod = entryMethod,
            cashTendered = if (type == "Cash") "%.2f".format(paid) else "0.00", changeDue = "0.00", cardType = cardType,
        )
        var updated = priced(order.copy(payments = order.payments + payment))
        if ((updated.amountDue ?: 0.0) <= 0.0) {
            updated = updated.copy(status = "Finalized", paid = now())
            // A sale at the counter is handed over with the payment.
            if (updated.fulfillment.method == OrderFulfillmentMethod.PointOfSale) updated = updated.copy(status = "Completed", completed = now())
        }
        orders[id] = updated
        return PaymentResponse(payment.paymentId)
    }

    fun sign(orderId: Int, paymentId: Int, png: ByteArray) {
        val order = order(orderId)
        val payment = order.payments.filterIsInstance<Payment>().firstOrNull { it.paymentId == paymentId }
            ?: throw notFound("Payment", paymentId)
        signatures[paymentId] = png
        orders[orderId] = order.copy(payments = order.payments.map { if (it == payment) payment.copy(signatureUrl = "$baseUrl/signatures/$paymentId.png") else it })
    }

    fun invoice(id: Int, request: InvoiceRequest): InvoiceLink {
        val order = openOrder(id)
        val due = runCatching { OffsetDateTime.parse(request.paymentDueDate) }.getOrNull()
            ?: runCatching { LocalDate.parse(request.paymentDueDate).atStartOfDay().atOffset(ZoneOffset.UTC) }.getOrNull()
            ?: runCatching { LocalDateTime.parse(request.paymentDueDate).atOffset(ZoneOffset.UTC) }.getOrNull()
            ?: request.daysUntilPaymentIsDue?.let { OffsetDateTime.now(ZoneOffset.UTC).plusDays(it.toLong()) }
            ?: throw invalid("PaymentDueDate", "The payment due date is not a valid date.")
        if (order.lineItems.isEmpty()) throw invalid("LineItems", "An order without items can not be invoiced.")
        if (request.sendEmail && order.customer.email.isBlank()) throw invalid("Email", "The customer has no email address.")
        if (request.sendEmail) outbox += "${order.customer.email}: Invoice for order ${order.orderId}"
        orders[id] = order.copy(
            invoiced = true, invoicePaymentDueDate = due.truncatedTo(ChronoUnit.SECONDS).toString(),
            lastInvoiceSentDate = if (request.sendEmail) now() else order.lastInvoiceSentDate,
        )
        return InvoiceLink("$baseUrl/invoices/${order.referenceKey}")
    }

    fun sendReceipt(id: Int) {
        val order = order(id)
        if (order.paid == null && !order.returnOrder) throw invalid("Order", "Order $id has not been paid.")
        if (order.customer.email.isBlank()) throw invalid("Email", "The customer has no email address.")
        outbox += "${order.customer.email}: Receipt for order ${order.orderId}"
    }

    fun cancel(id: Int) {
        val order = openOrder(id)
        if (order.payments.isNotEmpty()) throw invalid("Order", "Order $id has payments and can not be cancelled.")
        restock(order.lineItems)
        orders[id] = order.copy(status = "Cancelled", cancelled = now())
    }

    fun itemAvailability(id: Int): ItemAvailabilityResponse {
        val order = order(id)
        val missing = order.lineItems.filter { line ->
            (inventory[line.product?.id]?.quantityOnHand ?: 0) < line.quantity
        }.map { line ->
            val product = line.product!!
            OutOfStockLineItem(
                line.lineItemId, ProductDetail(product.id, product.sku, inventory[product.id]?.quantityOnHand ?: 0, product.msrp),
                line.quantity, line.isFree,
            )
        }
        return ItemAvailabilityResponse(tenantId, storeId, id, missing.size == order.lineItems.size && missing.isNotEmpty(), missing)
    }

    /** A new open order for the same customer and items: only items fully in stock, or each item as far as stock goes. */
    fun recreate(id: Int, onlyInStock: Boolean?): Order {
        val order = order(id)
        if (order.returnOrder) throw invalid("Order", "A return can not be recreated.")
        val lines = order.lineItems.mapNotNull { line ->
            val stock = inventory[line.product?.id]?.quantityOnHand ?: 0
            val quantity = if (onlyInStock == true) line.quantity.takeIf { it <= stock } else min(line.quantity, stock)
            quantity?.takeIf { it > 0 }?.let {
                com.gallelor.luci.api.models.creation.LineItem(null, line.product!!.id, if (line.isFree) 0 else it, if (line.isFree) it else null)
            }
        }
        if (lines.isEmpty()) throw invalid("LineItems", "None of the order's items are in stock.")
        return createOrder(
            OrderCreation(
                storeCustomerId = order.customer.storeCustomerId!!, lineItems = lines, notes = order.notes,
                receiptNotes = order.receiptNotes, sendInvoiceOnCreate = false, source = order.source,
                chargeTax = order.chargeTax, freeShipping = order.fulfillment.shipping?.freeShipping,
                fulfillmentMethod = order.fulfillment.method,
            )
        )
    }

    fun fulfil(id: Int, method: OrderFulfillmentMethod, done: Boolean, carrier: String? = null, tracking: String? = null) {
        val order = order(id)
        if (order.status == "Cancelled" || order.returnOrder) throw invalid("Order", "Order $id can not be fulfilled.")
        var fulfillment = fulfillment(
            method, order.shipToAddress, order.fulfillment.shipping?.freeShipping ?: false, order.fulfillment, order.shippingProviderId,
        )
        fulfillment = when (method) {
            OrderFulfillmentMethod.Shipping -> fulfillment.copy(
                shipping = fulfillment.shipping!!.copy(
                    isShipped = done, shippedDate = if (done) now() else null, carrierName = carrier, trackingNumber = tracking,
                )
            )
            OrderFulfillmentMethod.Pickup -> fulfillment.copy(pickup = PickupOrderFulfillment(done, if (done) now() else null))
            OrderFulfillmentMethod.PointOfSale -> fulfillment
        }
        var updated = order.copy(fulfillment = fulfillment)
        if (order.status == "Open") {
            updated = priced(updated)
        } else if (order.paid != null && order.status != "Returned") {
            updated = if (done) updated.copy(status = "Completed", completed = order.completed ?: now())
            else updated.copy(status = "Finalized", completed = null)
        }
        orders[id] = updated
    }

    fun returnOrder(id: Int, request: ReturnOrderRequest): ReturnOrderResponse {
        val order = order(id)
        if (order.paid == null || order.returnOrder) throw invalid("Order", "Only paid orders can be returned.")
        if (request.returnLineItems.isEmpty() && !request.returnShipping) throw invalid("ReturnLineItems", "Nothing to return.")
        val returned = request.returnLineItems.map { item ->
            val line = order.lineItems.firstOrNull { it.lineItemId == item.lineItemId } ?: throw notFound("LineItem", item.lineItemId)
            if (item.quantity <= 0 || item.quantity > line.quantity - line.quantityReturned) {
                throw invalid("Quantity", "Only ${line.quantity - line.quantityReturned} of line ${line.lineItemId} can be returned.")
            }
            line to item.quantity
        }
        val returnShipping = request.returnShipping && !order.shippingReturned
        val lines = returned.map { (line, quantity) ->
            val share = quantity.toDouble() / line.quantity
            line.copy(
                lineItemId = nextId(), quantity = quantity, freeQuantity = if (line.isFree) quantity else null,
                grossAmount = money(line.grossAmount * share), discountAmount = money(line.discountAmount * share),
                taxAmount = money(line.taxAmount * share), wholesaleAmount = money(line.wholesaleAmount * share),
                returnedLineItem = line.lineItemId, quantityReturned = quantity,
            )
        }
        val subtotal = money(lines.sumOf { it.grossAmount - it.discountAmount })
        val tax = money(lines.sumOf { it.taxAmount })
        val shipping = if (returnShipping) order.shippingAmount ?: 0.0 else 0.0
        val shippingTax = if (returnShipping) order.shippingTaxAmount ?: 0.0 else 0.0
        val refund = money(subtotal + tax + shipping + shippingTax)
        // Card payments are refunded to the card first, the rest in cash.
        val card = order.payments.filterIsInstance<Payment>().filter { it.paymentType != "Cash" && it.paymentType != "Check" }.sumOf { it.amount }
        val refundedBefore = orders.values.filter { it.returnOrder && it.returnedOrderId == id }.sumOf { it.orderTotal }
        val refundedToCard = money(min(refund, max(0.0, card - refundedBefore)))
        val returnId = nextId()
        val returnOrder = order.copy(
            orderId = returnId, status = "Returned", created = now(), completed = now(), paid = now(), cancelled = null,
            returnOrder = true, returnedOrderId = id, lineItems = lines, lineItemSubtotal = subtotal, salesTaxAmount = tax,
            shippingAmount = shipping, shippingTaxAmount = shippingTax, orderTotal = refund, amountDue = 0.0,
            shippingReturned = returnShipping, payments = emptyList(), notes = request.returnNotes, source = request.source,
            returnOrderCount = 0, referenceKey = UUID.randomUUID().toString(), invoiced = false, invoicePaymentDueDate = null,
            lastInvoiceSentDate = null,
        )
        restock(lines.map { it.copy(quantityReturned = 0) })
        val originalLines = order.lineItems.map { line ->
            line.copy(quantityReturned = line.quantityReturned + returned.filter { it.first == line }.sumOf { it.second })
        }
        val allReturned = originalLines.all { it.quantityReturned >= it.quantity }
        orders[returnId] = returnOrder
        orders[id] = order.copy(
            lineItems = originalLines, returnOrderCount = (order.returnOrderCount ?: 0) + 1,
            shippingReturned = order.shippingReturned || returnShipping, status = if (allReturned) "Returned" else order.status,
        )
        return ReturnOrderResponse(PartialCreditResponse(money(refund - refundedToCard), refundedToCard), returnOrder)
    }

    fun returnsOf(id: Int): List<OrderReturn> {
        order(id)
        return orders.values.filter { it.returnOrder && it.returnedOrderId == id }.map {
            OrderReturn(
                id = it.orderId, status = it.status, lineItems = it.lineItems, returnedOrderId = id, isReturnOrder = true,
                returnOrderCount = 0, created = it.created, cancelled = it.cancelled, notes = it.notes, orderTotal = it.orderTotal,
                shippingTaxAmount = it.shippingTaxAmount, shippingAmount = it.shippingAmount, salesTaxAmount = it.salesTaxAmount,
                useTaxAmount = it.useTaxAmount, lineItemSubtotal = it.lineItemSubtotal,
            )
        }
    }

    // endregion

    // region Wholesale receiving

    fun addWholesaleOrder(externalOrderId: String, items: Map<Int, Int>): WholesaleOrder {
        val order = WholesaleOrder(
            created = now(), externalOrderId = externalOrderId, id = nextId(),
            orderedItems = items.map { (productId, quantity) ->
                val product = catalog[productId] ?: throw notFound("Product", productId)
                OrderedItem(nextId(), product, quantity, product.description, inventory[productId]?.itemNumberRetailerAssigned)
            },
            receivedShipments = emptyList(), storeId = storeId, orderStatus = "Open",
        )
        wholesaleOrders[order.id] = order
        return order
    }

    fun wholesaleOrder(id: Int) = wholesaleOrders[id] ?: throw notFound("WholesaleOrder", id)

    fun searchWholesaleOrders(status: String?, externalOrderId: String?) = wholesaleOrders.values.filter {
        (status.isNullOrEmpty() || it.orderStatus == status || (status == "PartialOrReceived" && it.orderStatus != "Open")) &&
            (externalOrderId.isNullOrBlank() || it.externalOrderId.contains(externalOrderId.trim(), ignoreCase = true))
    }.sortedByDescending { it.id }

    fun receive(id: Int, request: ReceiveItemsRequest) {
        val order = wholesaleOrder(id)
        if (request.receivedShipmentItems.isEmpty()) throw invalid("ReceivedShipmentItems", "No items were received.")
        val shipment = ReceivedShipment(nextId(), now(), request.receivedShipmentItems.map { adjustment ->
            if (adjustment.quantity <= 0) throw invalid("Quantity", "Received quantities must be positive.")
            val product = catalog[adjustment.productId] ?: throw notFound("Product", adjustment.productId)
            if (!tenantSettings.allowAddingItemsToWholesaleOrders && order.orderedItems.none { it.product.id == product.id }) {
                throw invalid("ProductId", "Product ${product.id} is not on this order.")
            }
            ShippedItem(nextId(), product, adjustment.quantity)
        })
        request.receivedShipmentItems.forEach {
            addInventoryItem(AddInventoryItem(it.productId, it.quantity, it.itemNumberRetailerAssigned, false, store.newItemsVisibleByDefault))
        }
        val updated = order.copy(receivedShipments = order.receivedShipments + shipment)
        val complete = updated.orderedItems.all { ordered ->
            updated.receivedShipments.sumOf { s -> s.shipmentItems.filter { it.product.id == ordered.product.id }.sumOf { it.quantity } } >= ordered.quantity
        }
        wholesaleOrders[id] = updated.copy(orderStatus = if (complete) "Received" else "Partial")
    }

    fun deleteWholesaleOrder(id: Int) {
        if (wholesaleOrder(id).receivedShipments.isNotEmpty()) throw invalid("WholesaleOrder", "Items of this order were received.")
        wholesaleOrders.remove(id)
    }

    // endregion

    // region Store settings

    var merchant: MerchantAccount? = null
    val proPayDocuments = mutableListOf<String>()
    var replyToBuy: ReplyToBuyConfig? = null
    var facebook: FacebookGraph? = null
    val streams = mutableListOf<StreamStatistics>()
    var shippingEasy = ShippingEasyAccountInfo(status = "NeverConnected")
    /** Tax payments with the day each was made. */
    val taxPayments = mutableListOf<Pair<TaxesPaidRequest, String>>()
    val paymentForms = HashMap<String, PaymentFormRequest>()

    /** The card gateway ProPay accounts are opened on; without one the accounts get credentials of their own. */
    var gateway: ProPayGatewayAccount? = null

    /** The store as the API shows it, with what follows from its settings worked out. */
    fun storeInfo(): StoreInfo {
        val rules = store.shippingRules
        val hasRules = rules?.zeroWeightAndUpShippingRule != null || rules?.weightBasedShippingRules?.isNotEmpty() == true ||
            rules?.pickupPolicy?.allowInStorePickup == true
        val requiresSetup = store.returnPolicy.policy.isBlank() || store.shippingPolicy.policy.isNullOrBlank() || !hasRules
        val account = merchant
        return store.copy(
            tenant = tenant, requiresSetup = requiresSetup, hasNoShippingRules = !hasRules,
            isOnlineStoreReady = !requiresSetup, isOnlineStoreEnabled = store.isOnlineStoreEnabled && !requiresSetup,
            retailerCanEditPrice = tenantSettings.retailerCanEditPrice,
            allowAddingItemsToWholesaleOrders = tenantSettings.allowAddingItemsToWholesaleOrders,
            taxPaymentsDue = taxesOwed().aggregateData.count { it.status == "Payment Due" },
            merchantPaymentProcessor = if (account != null) ProcessorType.ProPay else ProcessorType.Cash,
            accountStatus = account?.status, hasSignedTermsAndConditions = account != null, hasCompletedCCApplication = account != null,
            cardReadersAvailable = account != null, pickupPolicy = rules?.pickupPolicy ?: store.pickupPolicy,
        )
    }

    fun modify(request: StoreModification) {
        request.invoiceExpirationStrategy?.let {
            if (it !in listOf("DaysFromCreation", "FixedDayOfWeek")) throw invalid("InvoiceExpirationStrategy", "Unknown strategy $it.")
        }
        store = store.copy(
            emailSignature = request.emailSignature ?: store.emailSignature,
            newItemsVisibleByDefault = request.newItemsVisibleByDefault ?: store.newItemsVisibleByDefault,
            invoiceExpirationPeriod = request.invoiceExpirationPeriod ?: store.invoiceExpirationPeriod,
            invoiceReminderPeriod = request.invoiceReminderPeriod ?: store.invoiceReminderPeriod,
            invoiceReminderEnabled = request.invoiceReminderEnabled ?: store.invoiceReminderEnabled,
            invoiceExpirationStrategy = request.invoiceExpirationStrategy ?: store.invoiceExpirationStrategy,
            expirationDayOfWeek = request.invoiceExpirationDayOfWeek ?: store.expirationDayOfWeek,
        )
    }

    fun setTimeZone(request: StoreTimeZoneRequest) {
        runCatching { ZoneId.of(request.timeZoneId) }.onFailure { throw invalid("TimeZoneId", "Unknown time zone ${request.timeZoneId}.") }
        if (store.timeZoneId == null || request.overwriteExisting) store = store.copy(timeZoneId = request.timeZoneId)
    }

    fun setPolicies(request: UpdatePoliciesRequest) {
        store = store.copy(
            returnPolicy = ReturnPolicy(request.returnPolicy),
            shippingPolicy = store.shippingPolicy.copy(policy = request.shippingPolicy),
            emailSignature = request.receiptSignature,
        )
    }

    fun setOnlineStore(request: OnlineStoreStatusResponse) {
        if (request.isOnlineStoreEnabled && storeInfo().requiresSetup == true) {
            throw invalid("IsOnlineStoreEnabled", "Finish the store setup before opening the online store.")
        }
        store = store.copy(isOnlineStoreEnabled = request.isOnlineStoreEnabled)
    }

    fun setShippingRules(rules: ShippingRules) {
        if (rules.weightBasedShippingRules.any { it.shippingAmount < 0 || it.minimumWeightInOunces < 0 } ||
            (rules.zeroWeightAndUpShippingRule?.shippingAmount ?: 0.0) < 0
        ) throw invalid("ShippingRules", "Shipping amounts and weights must not be negative.")
        store = store.copy(
            shippingRules = rules.copy(weightBasedShippingRules = rules.weightBasedShippingRules.map { it.copy(ruleId = it.ruleId ?: nextId()) }),
            pickupPolicy = rules.pickupPolicy ?: store.pickupPolicy,
        )
    }

    fun setSocialLinks(request: UpdateSocialLinksRequest) {
        store = store.copy(
            pinterestAccount = request.pinterestAccountUrl, facebookAccount = request.facebookAccountUrl,
            twitterAccount = request.twitterAccountUrl, instagramAccount = request.instagramAccountUrl,
            youtubeAccount = request.youtubeAccountUrl,
        )
    }

    fun setMyStory(story: MyStory) {
        store = store.copy(myStory = story, biography = story.story ?: store.biography)
    }

    // endregion
}
