// Stand-in for the management API's reports, taxes, ProPay merchant account, reply-to-buy and ShippingEasy work, computed from the stored data.
package standin.server

import com.gallelor.luci.api.models.body.MonthlyData
import com.gallelor.luci.api.models.body.PaymentFormRequest
import com.gallelor.luci.api.models.body.PrebuiltPaymentFormUrl
import com.gallelor.luci.api.models.body.ProPayAccountSetupRequest
import com.gallelor.luci.api.models.body.ReplyToBuyConfigRequest
import com.gallelor.luci.api.models.body.RevenueAndProfitData
import com.gallelor.luci.api.models.body.ShippingEasyKeysRequest
import com.gallelor.luci.api.models.body.ShippingEasyNewAccountRequest
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.body.YearlyData
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.Payment
import com.gallelor.luci.api.models.propay.AccountDetails
import com.gallelor.luci.api.models.propay.AccountStatus
import com.gallelor.luci.api.models.propay.ProPayBalanceResponse
import com.gallelor.luci.api.models.propay.ProPayMerchantConfiguration
import com.gallelor.luci.api.models.propay.ProPaySSOPageDetails
import com.gallelor.luci.api.models.propay.TermsAndConditions
import com.gallelor.luci.api.models.replyToBuy.MissingProductGroup
import com.gallelor.luci.api.models.replyToBuy.ProductGroupClaimCode
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyClaimCodeCounts
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyVideoStatus
import com.gallelor.luci.api.models.replyToBuy.VideoStatus
import com.gallelor.luci.api.models.store.InventoryConfiguration
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.MenuConfiguration
import com.gallelor.luci.api.models.store.OnlineStoreConfiguration
import com.gallelor.luci.api.models.store.OrdersConfiguration
import com.gallelor.luci.api.models.store.PaymentProcessingConfiguration
import com.gallelor.luci.api.models.store.PaymentProcessorConfiguration
import com.gallelor.luci.api.models.store.ReceivingConfiguration
import com.gallelor.luci.api.models.store.SettingsConfiguration
import com.gallelor.luci.api.models.store.SetupConfiguration
import com.gallelor.luci.api.models.store.ShippingEasyAccountInfo
import com.gallelor.luci.api.models.store.ShippingEasyLoginUrl
import com.gallelor.luci.api.models.store.StoreConfiguration
import com.gallelor.luci.api.models.store.TaxProvider
import com.gallelor.luci.api.models.taxes.CashOrCheckTaxes
import com.gallelor.luci.api.models.taxes.MonthlyTaxOwed
import com.gallelor.luci.api.models.taxes.PaymentMethod
import com.gallelor.luci.api.models.taxes.Period
import com.gallelor.luci.api.models.taxes.PersonalUseTaxes
import com.gallelor.luci.api.models.taxes.TaxesOwedResponse
import com.gallelor.luci.api.models.taxes.TaxesPaidRequest
import com.gallelor.luci.api.models.tenant.PreFilledData
import java.time.LocalDate
import java.time.Month
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.roundToInt

/** The store's ProPay merchant account, opened by the account setup call. */
internal class MerchantAccount(
    val accountNumber: Int, val status: AccountStatus, val terminalId: String, val certString: String,
    val x509Certificate: String, val monthlyLimit: Int, val setup: ProPayAccountSetupRequest,
)

/** A card gateway's addresses and the merchant credentials it knows, handed to the card-reader SDK with the account. */
class ProPayGatewayAccount(
    val jsonApiUrl: String, val xmlApiUrl: String, val accountNumber: Int, val certString: String, val terminalId: String,
    val x509Certificate: String,
)

private const val PERSONAL_USE_REASON = 3

private fun isCard(payment: Payment) = payment.paymentType != "Cash" && payment.paymentType != "Check"

private fun monthName(month: YearMonth) = month.month.getDisplayName(TextStyle.FULL, Locale.US)

private fun monthOf(name: String, year: Int): YearMonth = YearMonth.of(
    year,
    name.toIntOrNull() ?: Month.values().firstOrNull { it.name.equals(name.trim(), ignoreCase = true) }?.value
        ?: throw invalid("month", "The value '$name' is not a valid month."),
)

private fun monthOf(timestamp: String) = YearMonth.from(dateOf(timestamp))

private fun token() = UUID.randomUUID().toString().replace("-", "")

// region Configuration

internal fun StoreData.configuration(): StoreConfiguration {
    val info = storeInfo()
    val account = merchant
    val reimbursement = tenant.taxProvider == TaxProvider.SovosReimbursement
    return StoreConfiguration(
        inventory = InventoryConfiguration(tenantSettings.retailerCanEditPrice, true, info.newItemsVisibleByDefault),
        menu = MenuConfiguration(showManageFunds = account != null, showSalesTax = tenant.taxProvider != TaxProvider.Zero),
        orders = OrdersConfiguration(
            canCreateOrder = info.isSuspended != true, canEditOrder = info.isSuspended != true, canPayForOrder = true,
            canSendInvoice = true, enableCreditCards = account?.status == AccountStatus.ReadyToProcess,
            isTaxReimbursement = reimbursement, showChargeTaxToggle = reimbursement,
        ),
        invoice = InvoiceConfiguration(
            info.invoiceExpirationPeriod, info.invoiceReminderPeriod, info.invoiceReminderEnabled ?: false,
            info.invoiceExpirationStrategy, info.expirationDayOfWeek,
        ),
        receiving = ReceivingConfiguration(tenantSettings.allowAddingItemsToWholesaleOrders, 100),
        settings = SettingsConfiguration(
            OnlineStoreConfiguration(info.isOnlineStoreReady, true),
            PaymentProcessingConfiguration(account != null, true),
            info.timeZoneId,
        ),
        setup = SetupConfiguration(
            hasPickupPolicy = info.pickupPolicy.allowInStorePickup,
            hasReturnPolicy = info.returnPolicy.policy.isNotBlank(),
            hasShippingPolicy = !info.shippingPolicy.policy.isNullOrBlank(),
            hasShippingRules = !info.hasNoShippingRules,
            hasSocialMediaAccounts = listOf(
                info.facebookAccount, info.twitterAccount, info.pinterestAccount, info.instagramAccount, info.youtubeAccount,
            ).any { !it.isNullOrBlank() },
            isSetup = info.requiresSetup != true,
            paymentProcessor = PaymentProcessorConfiguration(
                applicationStatus = account?.status?.name, paymentProcessor = if (account != null) "ProPay" else "Cash",
                paymentProcessorIsSetup = account != null,
                paymentProcessorSetupRequired = tenantSettings.isPropayRequired && account == null,
            ),
        ),
        flags = flags,
    )
}

// endregion

// region Reports and taxes

private class Totals {
    var cashAndCheck = 0.0
    var card = 0.0
    var personalUse = 0.0
    var adjustments = 0.0
    var shipping = 0.0
    var returns = 0.0
    var costOfGoods = 0.0
    var freeItems = 0.0
    var salesTax = 0.0
    val totalSales get() = money(cashAndCheck + card + shipping)
    val profit get() = money(totalSales - returns - costOfGoods + adjustments - personalUse)
    val margin get() = if (totalSales > 0) (profit / totalSales * 100).roundToInt() else 0
}

private fun StoreData.sales(): List<Order> = orders.values.filter { it.paid != null && !it.returnOrder }

private fun StoreData.paidInCash(order: Order) = order.payments.filterIsInstance<Payment>().none(::isCard)

private fun StoreData.wholesaleOf(productId: Int) = catalog[productId]?.wholesaleCost ?: 0.0

internal fun StoreData.revenueAndProfit(): RevenueAndProfitData {
    val months = sortedMapOf<YearMonth, Totals>()
    fun at(month: YearMonth) = months.getOrPut(month) { Totals() }
    sales().forEach { order ->
        val totals = at(monthOf(order.paid!!))
        order.payments.filterIsInstance<Payment>().forEach { payment ->
            // Payments are split between goods and shipping in the order's own proportion.
            val goods = payment.amount * (order.lineItemSubtotal ?: 0.0) / order.orderTotal.coerceAtLeast(0.01)
            if (isCard(payment)) totals.card += goods else totals.cashAndCheck += goods
        }
        totals.shipping += order.shippingAmount ?: 0.0
        totals.salesTax += (order.salesTaxAmount ?: 0.0) + (order.shippingTaxAmount ?: 0.0)
        totals.costOfGoods += order.lineItems.sumOf { it.wholesaleAmount }
        totals.freeItems += order.lineItems.filter { it.isFree }.sumOf { (it.product?.msrp ?: 0.0) * it.quantity }
    }
    orders.values.filter { it.returnOrder }.forEach { returned ->
        val totals = at(monthOf(returned.created))
        totals.returns += (returned.lineItemSubtotal ?: 0.0) + (returned.shippingAmount ?: 0.0)
        totals.costOfGoods -= returned.lineItems.sumOf { it.wholesaleAmount }
    }
    adjustments.forEach {
        val totals = at(monthOf(it.date))
        val value = wholesaleOf(it.productId) * it.change
        if (it.reasonId == PERSONAL_USE_REASON) totals.personalUse += abs(value) else totals.adjustments += value
    }
    val years = months.entries.groupBy { it.key.year }.mapValues { (_, entries) ->
        Totals().apply {
            entries.map { it.value }.forEach {
                cashAndCheck += it.cashAndCheck; card += it.card; personalUse += it.personalUse
                adjustments += it.adjustments; shipping += it.shipping; returns += it.returns
                costOfGoods += it.costOfGoods; freeItems += it.freeItems; salesTax += it.salesTax
            }
        }
    }
    return RevenueAndProfitData(
        monthly = months.entries.reversed().map { (month, t) ->
            MonthlyData(
                month = monthName(month), year = month.year, cashAndCheckSales = money(t.cashAndCheck),
                creditAndDebitSales = money(t.card), personalUseSales = money(t.personalUse),
                inventoryAdjustments = money(t.adjustments), shippingAndHandling = money(t.shipping), returns = money(t.returns),
                costOfGoods = money(t.costOfGoods), freeItemAmount = money(t.freeItems), salesTax = money(t.salesTax),
                chargebacks = 0.0, totalSales = t.totalSales, profit = t.profit, profitMargin = t.margin,
                totalTaxReimbursement = 0.0,
            )
        },
        yearly = years.entries.sortedByDescending { it.key }.map { (year, t) ->
            YearlyData(
                year = year, cashAndCheckSales = money(t.cashAndCheck), creditAndDebitSales = money(t.card),
                personalUseSales = money(t.personalUse), inventoryAdjustments = money(t.adjustments),
                shippingAndHandling = money(t.shipping), returns = money(t.returns), costOfGoods = money(t.costOfGoods),
                freeItemAmount = money(t.freeItems), salesTax = money(t.salesTax), chargebacks = 0.0,
                totalSales = t.totalSales, profit = t.profit, profitMargin = t.margin, totalTaxReimbursement = 0.0,
            )
        },
    )
}

/** Cash and check sales of a month and their returns: the sales tax the retailer collected and owes. */
internal fun StoreData.cashOrCheckTaxes(month: String, year: Int): List<CashOrCheckTaxes> {
    val period = monthOf(month, year)
    val cash = sales().filter { paidInCash(it) }
    val returns = orders.values.filter { r -> r.returnOrder && cash.any { it.orderId == r.returnedOrderId } }
    return (cash.filter { monthOf(it.paid!!) == period } + returns.filter { monthOf(it.created) == period }).map { order ->
        val check = order.payments.filterIsInstance<Payment>().any { it.paymentType == "Check" } ||
            (order.returnOrder && orders[order.returnedOrderId]?.payments?.filterIsInstance<Payment>()?.any { it.paymentType == "Check" } == true)
        val sign = if (order.returnOrder) -1 else 1
        CashOrCheckTaxes(
            orderId = order.orderId, orderTotal = sign * order.orderTotal, completed = order.paid ?: order.created,
            salesTaxAmount = money(sign * ((order.salesTaxAmount ?: 0.0) + (order.shippingTaxAmount ?: 0.0))),
            customerName = "${order.customer.firstName.orEmpty()} ${order.customer.lastName.orEmpty()}".trim(),
            isReturnOrder = order.returnOrder,
            paymentMethod = if (check) PaymentMethod(2, "Check") else PaymentMethod(1, "Cash"),
        )
    }.sortedByDescending { it.completed }
}

/** Items the retailer took for personal use in a month: use tax is owed on their wholesale cost. */
internal fun StoreData.personalUseTaxes(month: String, year: Int): List<PersonalUseTaxes> {
    val period = monthOf(month, year)
    return adjustments.filter { it.reasonId == PERSONAL_USE_REASON && it.change < 0 && monthOf(it.date) == period }.map {
        val wholesale = money(wholesaleOf(it.productId) * -it.change)
        PersonalUseTaxes(it.id, it.date, catalog[it.productId]?.name.orEmpty(), wholesale, money(wholesale * salesTaxRate))
    }.sortedByDescending { it.completed }
}

internal fun StoreData.taxesOwed(): TaxesOwedResponse {
    val current = YearMonth.now(ZoneOffset.UTC)
    val months = (sales().filter { paidInCash(it) }.map { monthOf(it.paid!!) } +
        adjustments.filter { it.reasonId == PERSONAL_USE_REASON }.map { monthOf(it.date) } + current).toSortedSet()
    val data = months.reversed().map { month ->
        val name = monthName(month)
        val cash = cashOrCheckTaxes(name, month.year)
        val personal = personalUseTaxes(name, month.year)
        val collected = money(cash.sumOf { it.salesTaxAmount })
        val personalTax = money(personal.sumOf { it.taxAmount })
        val amount = money(collected + personalTax)
        val payment = taxPayments.firstOrNull { (paid, _) ->
            month in monthOf(paid.periodFrom.month, paid.periodFrom.year)..monthOf(paid.periodTo.month, paid.periodTo.year)
        }
        MonthlyTaxOwed(
            cashCheckOrdersCount = cash.count { !it.isReturnOrder }, collectedTaxTotal = collected, month = name,
            paid = payment?.second, personalUseOrdersCount = personal.size, personalUseTaxTotal = personalTax,
            returnOrdersCount = cash.count { it.isReturnOrder }, salesTaxAmount = amount,
            status = when {
                payment != null -> "Paid"
                month == current -> "Current Month"
                amount < 0 -> "Credit"
                else -> "Payment Due"
            },
            year = month.year,
        )
    }
    val due = data.filter { it.status == "Payment Due" || it.status == "Credit" }
    return TaxesOwedResponse(
        aggregateData = data,
        periodFrom = due.lastOrNull()?.let { Period(it.month, it.year) },
        periodTo = due.firstOrNull()?.let { Period(it.month, it.year) },
        totalAmount = money(due.sumOf { it.salesTaxAmount }),
    )
}

internal fun StoreData.payTaxes(request: TaxesPaidRequest) {
    val owed = taxesOwed()
    if (owed.periodFrom == null || owed.periodTo == null) throw invalid("PeriodFrom", "No taxes are owed.")
    val from = monthOf(request.periodFrom.month, request.periodFrom.year)
    val to = monthOf(request.periodTo.month, request.periodTo.year)
    if (from != monthOf(owed.periodFrom!!.month, owed.periodFrom!!.year) || to != monthOf(owed.periodTo!!.month, owed.periodTo!!.year)) {
        throw invalid("PeriodFrom", "The period does not match the months owed.")
    }
    if (abs(request.amountPaid - owed.totalAmount) > 0.005) throw invalid("AmountPaid", "The amount owed is ${owed.totalAmount}.")
    taxPayments += request to LocalDate.now(ZoneOffset.UTC).toString()
}

// endregion

// region ProPay

internal fun StoreData.enrollmentInfo(): PreFilledData {
    val info = storeInfo()
    return PreFilledData(
        firstName = info.ownerName.substringBefore(' '), lastName = info.ownerName.substringAfter(' ', ""),
        email = info.emailAddress, address = info.shippingPolicy.shipFromAddress, phone1 = info.phoneNumber.ifBlank { null },
        phone2 = null, dateOfBirth = null, federalTaxId = null, bankName = null, bankRoutingNumber = null,
        bankAccountNumber = null, companyName = info.dba,
    )
}

internal fun StoreData.setupProPay(request: ProPayAccountSetupRequest) {
    if (merchant != null) throw invalid("Account", "The store already has a ProPay account.")
    fun digits(field: String, value: String, count: IntRange) {
        if (value.count(Char::isDigit) !in count || value.any { !it.isDigit() && it != '-' && it != ' ' }) {
            throw invalid(field, "The $field is not valid.")
        }
    }
    digits("Ssn", request.personalData.ssn, 9..9)
    digits("RoutingNumber", request.bankAccount.routingNumber, 9..9)
    digits("BankAccountNumber", request.bankAccount.bankAccountNumber, 4..17)
    if (!request.businessData.ein.isBlank()) digits("Ein", request.businessData.ein, 9..9)
    if (request.beneficialOwners.sumOf { it.percentage } > 100) throw invalid("BeneficialOwners", "Ownership adds up to more than 100%.")
    if (request.deviceQuantity > 0) {
        cardTokens.remove(request.paymentToken) ?: throw invalid("PaymentToken", "The card for the card readers was not accepted.")
    }
    val gateway = gateway
    // Without a gateway account, the terminal id, cert string and certificate are random tokens,
    // and the account number is 32000000 plus nextId(). These are not credentials issued by
    // ProPay. The account is also marked ReadyToProcess at once.
    merchant = MerchantAccount(
        accountNumber = gateway?.accountNumber ?: (32000000 + nextId()), status = AccountStatus.ReadyToProcess,
        terminalId = gateway?.terminalId ?: token().take(8), certString = gateway?.certString ?: token(),
        x509Certificate = gateway?.x509Certificate ?: (token() + token()),
        monthlyLimit = request.businessData.monthlyBankCardVolume.roundToInt().coerceAtLeast(1000), setup = request,
    )
}

private fun StoreData.account() = merchant ?: throw notFound("MerchantAccount", storeId)

internal fun StoreData.requireCards() {
    if (merchant?.status != AccountStatus.ReadyToProcess) throw invalid("Card", "Card payments are not set up for this store.")
}

internal fun StoreData.merchantConfiguration(): ProPayMerchantConfiguration {
    val account = account()
    return ProPayMerchantConfiguration(
        accountDetails = AccountDetails(account.status.name, account.monthlyLimit, account.monthlyLimit, account.monthlyLimit, account.monthlyLimit),
        accountNumber = account.accountNumber, certString = account.certString,
        gatewayUrl = gateway?.jsonApiUrl ?: "$baseUrl/propay-gateway/",
        integrationServerUri = gateway?.xmlApiUrl ?: "$baseUrl/propay-integration/",
        paymentProcessorType = "ProPay", terminalId = account.terminalId, x509Certificate = account.x509Certificate,
        termsAndConditionsAccepted = true, isApplicationComplete = true, isOnlineStoreReady = storeInfo().isOnlineStoreReady,
    )
}

internal fun StoreData.balance(): ProPayBalanceResponse {
    account()
    val card = orders.values.filter { !it.returnOrder }.flatMap { it.payments.filterIsInstance<Payment>() }.filter(::isCard).sumOf { it.amount }
    val refunds = orders.values.filter { it.returnOrder }.sumOf { r ->
        val paidByCard = orders[r.returnedOrderId]?.payments?.filterIsInstance<Payment>()?.filter(::isCard)?.sumOf { it.amount } ?: 0.0
        minOf(r.orderTotal, paidByCard)
    }
    return ProPayBalanceResponse(money(card - refunds))
}

internal fun StoreData.ssoPageDetails() = account().let { ProPaySSOPageDetails("$baseUrl/propay-sso", it.accountNumber.toLong(), token()) }

internal fun StoreData.termsAndConditions(monthlySalesEstimate: Double): TermsAndConditions {
    if (monthlySalesEstimate < 0) throw invalid("monthlySalesEstimate", "The estimate must not be negative.")
    // Larger volumes pay a lower rate.
    val rate = if (monthlySalesEstimate >= 10000) 2.5 else 2.75
    return TermsAndConditions(
        termsAndConditionsUrl = "$baseUrl/propay/terms", cardReaderPercentage = rate, manualCardEntryPercentage = rate + 0.75,
        manualCardEntryFeeDollar = 0.3, chargebackFeeDollar = 25.0, achRejectionFeeDollar = 25.0, accountSetUpFeeDollar = 0.0,
        perCardReaderDeviceFeeDollar = 49.0, achOutFeeDollar = 0.35, flashFundsDepositsPercentage = 1.5,
    )
}

internal fun StoreData.paymentForm(request: PaymentFormRequest): PrebuiltPaymentFormUrl {
    if (request.amount <= 0) throw invalid("Amount", "The amount must be positive.")
    // The ProPay application's own fee is paid with order id 0: no order of the store.
    request.orderId?.takeUnless { request.forPropayApplication }?.let { id ->
        val due = order(id).amountDue ?: 0.0
        if (request.amount > due + 0.005) throw invalid("Amount", "Order $id has $due due.")
    }
    if (!request.forPropayApplication) requireCards()
    val id = token()
    paymentForms[id] = request
    return PrebuiltPaymentFormUrl("$baseUrl/payment-form/$id")
}

// endregion

// region Reply to buy

internal fun StoreData.setReplyToBuy(request: ReplyToBuyConfigRequest): ReplyToBuyConfig {
    if (request.userId.isBlank() || request.pageId.isBlank()) throw invalid("PageId", "A Facebook user and page are required.")
    if (request.claimKeyword.isBlank()) throw invalid("ClaimKeyword", "A claim keyword is required.")
    val old = replyToBuy
    if (request.shortLivedUserAccessToken.isNullOrBlank() && (old == null || old.pageId != request.pageId)) {
        throw invalid("ShortLivedUserAccessToken", "A Facebook access token is required.")
    }
    // The short-lived user token is traded for a long-lived one that lets the server read the page's comments.
    replyToBuy = ReplyToBuyConfig(
        userId = request.userId, pageId = request.pageId,
        clientAccessToken = if (request.shortLivedUserAccessToken.isNullOrBlank()) old!!.clientAccessToken else
            facebook?.let { it.exchange(request.shortLivedUserAccessToken) ?: throw invalid("ShortLivedUserAccessToken", "The Facebook access token is not valid.") } ?: token(),
        dataAccessExpiresAt = OffsetDateTime.now(ZoneOffset.UTC).plusDays(90).truncatedTo(ChronoUnit.SECONDS).toString(),
        claimKeyword = request.claimKeyword, productGroupClaimCodes = emptyList(), missingProductGroups = emptyList(),
    )
    return replyToBuyConfig()!!
}

/** The saved configuration with the claim codes as the inventory has them now; null when not connected. */
internal fun StoreData.replyToBuyConfig(): ReplyToBuyConfig? {
    val config = replyToBuy ?: return null
    val groups = inventory.values.groupBy { it.productGroupId }
    return config.copy(
        productGroupClaimCodes = groups.keys.mapNotNull { id -> claimCodes[id]?.let { ProductGroupClaimCode(id, it.toString()) } },
        missingProductGroups = groups.filterKeys { it !in claimCodes }.map { (id, items) -> MissingProductGroup(id, items.first().product.name) },
    )
}

internal fun StoreData.inactivateReplyToBuy() {
    replyToBuy ?: throw invalid("ReplyToBuy", "Reply to buy is not connected.")
    replyToBuy = null
    streams.replaceAll { it.copy(isLive = false, status = "Inactive") }
}

/** Streams as they are now: monitoring of a stream's comments ends at its expiration. */
internal fun StoreData.currentStreams(): List<StreamStatistics> {
    val now = OffsetDateTime.now(ZoneOffset.UTC)
    streams.replaceAll {
        if (it.status != "Inactive" && OffsetDateTime.parse(it.commentMonitoringExpiration).isBefore(now)) it.copy(isLive = false, status = "Inactive") else it
    }
    return streams.sortedByDescending { it.streamStartDateTime }
}

internal fun StoreData.startReplyToBuy() {
    val config = replyToBuy ?: throw invalid("ReplyToBuy", "Reply to buy is not connected.")
    if (currentStreams().any { it.status != "Inactive" }) throw invalid("ReplyToBuy", "A stream is already being processed.")
    // The page's live video on Facebook is the stream whose comments are read.
    val video = facebook?.let { it.liveVideo(config.pageId) ?: throw invalid("ReplyToBuy", "The page is not streaming a live video.") }
    val start = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS)
    // Without a facebook client no live video is looked up, so the stream gets a random
    // 15-character video id rather than the id of a video on Facebook.
    streams += StreamStatistics(
        streamId = nextId(), isLive = true, status = "Active", videoId = video ?: token().take(15), maxViewers = 0, claimed = 0,
        sold = 0, revenue = 0.0, commentMonitoringExpiration = start.plusHours(4).toString(),
        streamStartDateTime = start.toString(), claimedProducts = emptyList(), orders = emptyList(),
    )
}

/**
 * Without a facebook client the live-video check is skipped. A connected store with no active
 * stream then always gets CanStartStream, whether or not the page is streaming.
 */
internal fun StoreData.videoStatus() = ReplyToBuyVideoStatus(
    when {
        replyToBuy == null -> VideoStatus.NoStreamsAvailable
        currentStreams().any { it.status != "Inactive" } -> VideoStatus.CurrentlyProcessingStream
        // No live video on the page, so there is nothing to start.
        facebook?.let { it.liveVideo(replyToBuy!!.pageId) == null } == true -> VideoStatus.NoStreamsAvailable
        else -> VideoStatus.CanStartStream
    }.code
)

internal fun StoreData.claimCodeCounts() = inventory.values.partition { it.productGroupId in claimCodes }
    .let { (with, without) -> ReplyToBuyClaimCodeCounts(with.size, without.size) }

// endregion

// region ShippingEasy

internal fun StoreData.setShippingEasyKeys(request: ShippingEasyKeysRequest) {
    if (request.apiKey.isNullOrBlank() || request.apiSecret.isNullOrBlank() || request.storeApiKey.isNullOrBlank()) {
        throw invalid("ApiKey", "The API key, API secret and store API key are all required.")
    }
    shippingEasy = ShippingEasyAccountInfo(
        apiKey = request.apiKey, apiSecret = request.apiSecret, storeApiKey = request.storeApiKey, errorCount = 0,
        status = "Connected",
    )
}

internal fun StoreData.createShippingEasyAccount(request: ShippingEasyNewAccountRequest): ShippingEasyLoginUrl {
    if (shippingEasy.status == "Connected") throw invalid("Account", "The store is already connected to ShippingEasy.")
    if (request.password.length < 8) throw invalid("Password", "The password must have at least 8 characters.")
    shippingEasy = ShippingEasyAccountInfo(
        apiKey = token(), apiSecret = token(), storeApiKey = token().take(12), errorCount = 0, status = "Connected",
    )
    outbox += "${store.emailAddress}: Your ShippingEasy account"
    return ShippingEasyLoginUrl("$baseUrl/shippingeasy/login?store=${shippingEasy.storeApiKey}")
}

internal fun StoreData.deactivateShippingEasy() {
    if (shippingEasy.status != "Connected") throw invalid("Account", "The store is not connected to ShippingEasy.")
    shippingEasy = ShippingEasyAccountInfo(status = "Disconnected")
}

// endregion
