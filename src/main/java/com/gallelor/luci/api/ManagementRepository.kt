/*
 * Describes the store-management HTTP API as a Retrofit service. Retrofit builds the
 * implementation, and each suspend function becomes one request: @Path arguments fill the relative
 * URL template, and @Query and @Body arguments are added to that request. Most endpoints sit under
 * tenants/{tenantId}/stores/{storeId}, so callers pass the same tenant and store pair on every
 * call; tenant settings, BBPOS card reader settings and processor configuration are the
 * exceptions. Each result is a NetworkResponse holding either the parsed success model or the
 * parsed error model, mostly MessageError, so HTTP failures come back as values instead of being
 * thrown. The interface keeps no state of its own; calls depend on each other only through ids the
 * caller already holds, such as an order id before paying, or an order id and payment id before
 * uploading a signature.
 */
package com.gallelor.luci.api

import com.haroldadmin.cnradapter.NetworkResponse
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
import com.gallelor.luci.api.models.body.PaymentResponse
import com.gallelor.luci.api.models.body.PrebuiltPaymentFormUrl
import com.gallelor.luci.api.models.body.ProPayAccountSetupRequest
import com.gallelor.luci.api.models.body.ReceiveItemsRequest
import com.gallelor.luci.api.models.body.ReplyToBuyConfigRequest
import com.gallelor.luci.api.models.body.ReplyToBuyStatistics
import com.gallelor.luci.api.models.body.ReturnOrderRequest
import com.gallelor.luci.api.models.body.ReturnOrderResponse
import com.gallelor.luci.api.models.body.RevenueAndProfitData
import com.gallelor.luci.api.models.body.SetStoreDeviceTokenRequest
import com.gallelor.luci.api.models.body.ShippingEasyKeysRequest
import com.gallelor.luci.api.models.body.ShippingEasyNewAccountRequest
import com.gallelor.luci.api.models.body.StoreTimeZoneRequest
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.body.SwipeCardRequest
import com.gallelor.luci.api.models.body.UpdateOrderLineItemsRequest
import com.gallelor.luci.api.models.body.UpdateOrderRequest
import com.gallelor.luci.api.models.body.UpdatePickUpOrderFulfillmentRequest
import com.gallelor.luci.api.models.body.UpdatePoliciesRequest
import com.gallelor.luci.api.models.body.UpdateShippedOrderFulfillmentRequest
import com.gallelor.luci.api.models.body.UpdateSocialLinksRequest
import com.gallelor.luci.api.models.cardReader.CardReaderSettings
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.InvoiceLink
import com.gallelor.luci.api.models.common.ItemAvailabilityResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.PagedData
import com.gallelor.luci.api.models.common.ProcessorConfiguration
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.creation.RecreateRequest
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.inventory.AvailableAdjustmentReasons
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.inventory.ProductGroupResponse
import com.gallelor.luci.api.models.propay.ProPayBalanceResponse
import com.gallelor.luci.api.models.propay.ProPayMerchantConfiguration
import com.gallelor.luci.api.models.propay.ProPaySSOPageDetails
import com.gallelor.luci.api.models.propay.ProPayUploadResponse
import com.gallelor.luci.api.models.propay.TermsAndConditions
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.api.models.receiving.WholesalePage
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyClaimCodeCounts
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyVideoStatus
import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.api.models.store.MyStory
import com.gallelor.luci.api.models.store.ShippingEasyAccountInfo
import com.gallelor.luci.api.models.store.ShippingEasyLoginUrl
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreConfiguration
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.store.StoreModification
import com.gallelor.luci.api.models.taxes.CashOrCheckTaxes
import com.gallelor.luci.api.models.taxes.PersonalUseTaxes
import com.gallelor.luci.api.models.taxes.TaxesOwedResponse
import com.gallelor.luci.api.models.taxes.TaxesPaidRequest
import com.gallelor.luci.api.models.tenant.PreFilledData
import com.gallelor.luci.api.models.tenant.TenantSettings
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Several groups reuse one path under different HTTP verbs: the store, a wholesale order, an
 * order, the inventory list, customers, the ShippingEasy keys and the reply-to-buy config. For
 * those, the annotation verb alone decides whether a call reads, changes or deletes. Every method
 * suspends, so it must be called from a coroutine. getStore and uploadSignature declare Unit as
 * their error type, so a failed response gives no MessageError to show; every other method parses
 * one.
 */
interface ManagementRepository {

    // region Store
    @GET("tenants/{tenantId}/stores/{storeId}")
    suspend fun getStore(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<StoreInfo, Unit>

    /**
     * Uses the same path as getStore; POST with a StoreModification body changes the store instead
     * of reading it. Success carries no model (Unit), so a fresh getStore call is needed to see
     * the stored values.
     */
    @POST("tenants/{tenantId}/stores/{storeId}")
    suspend fun updateStore(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: StoreModification
    ): NetworkResponse<Unit, MessageError>

    /**
     * Unlike getStore, a failure here is parsed into MessageError, so the server's message can be
     * shown to the user.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/configuration")
    suspend fun getStoreConfiguration(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<StoreConfiguration, MessageError>

    /**
     * Sends only the time zone to its own sub-path, separate from updateStore, so changing it does
     * not require building a full StoreModification. Success returns no body.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/timezone")
    suspend fun updateStoreTimeZone(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: StoreTimeZoneRequest
    ): NetworkResponse<Unit, MessageError>

    /**
     * Takes no date range or paging arguments, so the request itself does not limit which period
     * the returned RevenueAndProfitData covers.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/revenue-and-profit")
    suspend fun getRevenueAndProfit(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<RevenueAndProfitData, MessageError>

    //endregion


    //region Enroller
    @GET("tenants/{tenantId}/stores/{storeId}/enrollment-info")
    suspend fun getEnrollmentInfo(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<PreFilledData, MessageError>

    //endregion

    //region Payments
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/payments/cash")
    suspend fun payWithCash(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: CashRequest
    ): NetworkResponse<PaymentResponse, MessageError>

    /**
     * Each payment method posts to a sub-path of payments under the order and returns a
     * PaymentResponse. Only the body type and the final path segments separate cash, check and the
     * three card variants.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/payments/check")
    suspend fun payWithCheck(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: CheckRequest
    ): NetworkResponse<PaymentResponse, MessageError>

    /**
     * Posts a CreditCardPresentPaymentRequest to payments/credit-card/card-present. swipeCard adds
     * one more segment to this path, so the two are different endpoints even though both sit under
     * card-present.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/payments/credit-card/card-present")
    suspend fun payWithCardPresent(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: CreditCardPresentPaymentRequest
    ): NetworkResponse<PaymentResponse, MessageError>

    /**
     * Posts to payments/credit-card, the parent of both card-present paths. The ManualCardRequest
     * body type and this shorter path go together; pairing a body with the wrong method would send
     * it to a different endpoint.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/payments/credit-card")
    suspend fun payWithManualCard(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: ManualCardRequest
    ): NetworkResponse<PaymentResponse, MessageError>

    /**
     * Adds a faps segment under card-present and takes a SwipeCardRequest. This makes it the
     * deepest payment path, separate from payWithCardPresent.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/payments/credit-card/card-present/faps")
    suspend fun swipeCard(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: SwipeCardRequest
    ): NetworkResponse<PaymentResponse, MessageError>
    //endregion

    //region PrintReceipt
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/receipt")
    suspend fun printReceipt(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region ReceivingSlip
    @GET("tenants/{tenantId}/stores/{storeId}/wholesaleOrders")
    suspend fun getWholesaleOrders(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("status") status: String?,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int,
        @Query("externalOrderId") externalOrderId: String?,
    ): NetworkResponse<WholesalePage, MessageError>

    /**
     * The list call just above sends status and externalOrderId only when they are non-null,
     * because Retrofit leaves out null query values; pageSize and offset are always sent. For
     * example, status null, pageSize 20, offset 40 and externalOrderId null requests
     * wholesaleOrders?pageSize=20&offset=40. This GET reads one WholesaleOrder from the path that
     * receiveWholesaleItems and deleteWholesaleOrder also use.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/wholesaleOrders/{orderId}")
    suspend fun getWholesaleOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int
    ): NetworkResponse<WholesaleOrder, MessageError>

    /**
     * POST on the same path as getWholesaleOrder records the items listed in ReceiveItemsRequest
     * against that order. It returns no body, so the updated order must be fetched again.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/wholesaleOrders/{orderId}")
    suspend fun receiveWholesaleItems(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: ReceiveItemsRequest
    ): NetworkResponse<Unit, MessageError>

    /**
     * DELETE on the same wholesale order path, with no body. Success returns Unit.
     */
    @DELETE("tenants/{tenantId}/stores/{storeId}/wholesaleOrders/{orderId}")
    suspend fun deleteWholesaleOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region Recreate
    @GET("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/recreate/item-availability")
    suspend fun getRecreateItemAvailability(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int
    ): NetworkResponse<ItemAvailabilityResponse, MessageError>
    //endregion

    //region Inventory
    @POST("tenants/{tenantId}/stores/{storeId}/inventory")
    suspend fun addInventoryItem(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body addInventoryItem: AddInventoryItem
    ): NetworkResponse<Unit, MessageError>

    /**
     * productGroupId is a String that Retrofit URL-encodes into a single path segment.
     * addClaimCode takes the same kind of id in its own path.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/inventory/productGroups/{productGroupId}")
    suspend fun getProductGroup(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("productGroupId") productGroupId: String
    ): NetworkResponse<ProductGroupResponse, MessageError>

    /**
     * GET on the same path that addInventoryItem POSTs to. pageNumber, offset and pageSize are
     * non-null Ints, so all three are always sent. searchTerm, orderId, claimCodeFilterType and
     * itemVisibilityFilter are dropped when null. For example, query "mug", pageNumber 1, offset
     * 0, pageSize 50 and the rest null requests
     * inventory?searchTerm=mug&pageNumber=1&offset=0&pageSize=50.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/inventory")
    suspend fun getInventory(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("searchTerm") query: String?,
        @Query("pageNumber") pageNumber: Int,
        @Query("offset") offset: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderId") orderId: Int?,
        @Query("claimCodeFilterType") claimCodeFilterType: String?,
        @Query("itemVisibilityFilter") itemVisibilityFilter: String?,
    ): NetworkResponse<PagedData<InventoryItem>, MessageError>

    /**
     * Takes no body and no item ids, so the request names no particular items; which items change
     * is decided by the server.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/inventory/visible")
    suspend fun makeInventoryVisible(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region Static settings
    @GET("tenants/{tenantId}/TenantStoreSettings")
    suspend fun getTenantSettings(
        @Path("tenantId") tenantId: Int,
    ): NetworkResponse<TenantSettings, MessageError>

    /**
     * The URL has no tenant or store id, and the BBPOS segment is fixed in the path, so this is
     * the only card reader type this method can ask for.
     */
    @GET("card-readers/BBPOS")
    suspend fun getBbposCardReaderSettings(): NetworkResponse<CardReaderSettings, MessageError>

    /**
     * The processor name fills one URL-encoded path segment. Like the card reader call, this URL
     * has no tenant or store scope.
     */
    @GET("payment-processors/{paymentProcessor}/configuration")
    suspend fun getProcessorConfiguration(
        @Path("paymentProcessor") paymentProcessor: String
    ): NetworkResponse<ProcessorConfiguration, MessageError>

    /**
     * Reads the adjustment reasons for the store. createAdjustment, at the end of the interface,
     * posts an AdjustmentRequest to the sibling adjustments path.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/adjustments/reasons")
    suspend fun getAdjustmentReasons(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<AvailableAdjustmentReasons, MessageError>

    /**
     * Although it sits among the settings, this is a POST: it sends a PaymentFormRequest and gets
     * back a PrebuiltPaymentFormUrl, not a payment result.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/payment-form")
    suspend fun createPaymentForm(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: PaymentFormRequest
    ): NetworkResponse<PrebuiltPaymentFormUrl, MessageError>
    //endregion

    //region Store devices
    @POST("tenants/{tenantId}/stores/{storeId}/device-notification-token")
    suspend fun setStoreDeviceToken(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: SetStoreDeviceTokenRequest
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region Orders
    @GET("tenants/{tenantId}/stores/{storeId}/orders/search")
    suspend fun searchOrders(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("searchText") query: String,
        @Query("createdAfter") from: String?,
        @Query("createdBefore") to: String?,
        @Query("status") status: String?,
        @Query("invoiceFilter") invoiceFilter: String?,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int
    ): NetworkResponse<OrdersTotalWithPage, MessageError>

    /**
     * Takes the same filters and paging as searchOrders, minus searchText. searchText there is a
     * non-null String, so it is always sent, even when empty. Here every filter is dropped when
     * null, and the date strings are passed through exactly as given, so their format is up to the
     * caller. For example, all filters null with pageSize 25 and offset 0 requests
     * orders?pageSize=25&offset=0.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/orders")
    suspend fun getOrders(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("createdAfter") from: String?,
        @Query("createdBefore") to: String?,
        @Query("status") status: String?,
        @Query("invoiceFilter") invoiceFilter: String?,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int
    ): NetworkResponse<OrdersTotalWithPage, MessageError>

    /**
     * GET on the order path that updateOrder also POSTs to. The returned Order is the one model
     * the finalize and recreate calls also return.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/orders/{orderId}")
    suspend fun getOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int
    ): NetworkResponse<Order, MessageError>

    /**
     * Sends the line item changes in one UpdateOrderLineItemsRequest. Removing a single item uses
     * deleteOrderLineItem instead.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/update-lineItems")
    suspend fun updateOrderLineItems(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body updateOrderLineItemsRequest: UpdateOrderLineItemsRequest
    ): NetworkResponse<Unit, MessageError>

    /**
     * Both orderId and lineItemId go in the path, so the line item is found only under the given
     * order.
     */
    @DELETE("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/lineItems/{lineItemId}")
    suspend fun deleteOrderLineItem(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Path("lineItemId") lineItemId: Int,
    ): NetworkResponse<Unit, MessageError>

    /**
     * Returns the resulting Order, so the caller gets the finalized state without a separate
     * getOrder call.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/finalize")
    suspend fun finalizeOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: FinalizeRequest
    ): NetworkResponse<Order, MessageError>

    /**
     * Takes no body; only the order id in the path picks what is cancelled. Success returns no
     * model.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/cancel")
    suspend fun cancelOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
    ): NetworkResponse<Unit, MessageError>

    /**
     * Returns an Order built from the RecreateRequest. getRecreateItemAvailability reads the
     * recreate/item-availability path below the same order id.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/recreate")
    suspend fun recreateOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body body: RecreateRequest
    ): NetworkResponse<Order, MessageError>

    /**
     * The singular return path accepts a new return, while getOrderReturns reads the plural
     * returns path. The two differ by one letter and by verb.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/return")
    suspend fun returnOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body request: ReturnOrderRequest
    ): NetworkResponse<ReturnOrderResponse, MessageError>


    /**
     * Returns a list of every OrderReturn for the order; this call has no paging arguments.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/returns")
    suspend fun getOrderReturns(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int
    ): NetworkResponse<List<OrderReturn>, MessageError>

    /**
     * Creates an invoice for the order and returns an InvoiceLink instead of the Order.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/invoice")
    suspend fun createInvoice(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body invoiceRequest: InvoiceRequest
    ): NetworkResponse<InvoiceLink, MessageError>
    //endregion

    //region Customer
    @GET("tenants/{tenantId}/stores/{storeId}/customers/search")
    suspend fun searchCustomers(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int,
        @Query("name") name: String?,
        @Query("email") email: String?,
        @Query("phone") phone: String?,
    ): NetworkResponse<PagedData<Customer>, MessageError>

    /**
     * Reads the same customers path that createCustomer POSTs to; pageSize and offset are
     * required. The search call above adds name, email and phone, each left out when null. For
     * example, name "Ann" with email and phone null sends only name together with the paging
     * values.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/customers")
    suspend fun getCustomers(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int,
    ): NetworkResponse<PagedData<Customer>, MessageError>

    /**
     * Returns the created Customer, so the caller receives its server-side fields from this same
     * call.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/customers")
    suspend fun createCustomer(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body customer: CustomerCreationRequest,
    ): NetworkResponse<Customer, MessageError>
    //endregion

    //region StoreCustomers
    @GET("tenants/{tenantId}/stores/{storeId}/storeCustomers/{customerId}/orders")
    suspend fun getCustomerOrders(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("customerId") customerId: Int,
        @Query("pageSize") pageSize: Int?,
        @Query("offset") offset: Int
    ): NetworkResponse<OrdersTotalWithPage, MessageError>

    /**
     * customerId is a String here and is URL-encoded into the segment. getCustomerOrders above
     * takes it as an Int, and its pageSize is nullable and dropped when null, while offset is
     * always sent.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/storeCustomers/{customerId}")
    suspend fun getStoreCustomer(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("customerId") customerId: String,
    ): NetworkResponse<Customer, MessageError>

    /**
     * PUT sends the same CustomerCreationRequest type used for creation, on the path of one store
     * customer, and returns the updated Customer.
     */
    @PUT("tenants/{tenantId}/stores/{storeId}/storeCustomers/{customerId}")
    suspend fun updateStoreCustomer(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("customerId") customerId: String,
        @Body customer: CustomerCreationRequest,
    ): NetworkResponse<Customer, MessageError>

    /**
     * DELETE on the same store customer path, with no body and no returned model.
     */
    @DELETE("tenants/{tenantId}/stores/{storeId}/storeCustomers/{customerId}")
    suspend fun deleteStoreCustomer(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("customerId") customerId: String,
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region Store Setup
    @POST("tenants/{tenantId}/stores/{storeId}/setup/policies-signature")
    suspend fun updatePolicies(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: UpdatePoliciesRequest
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region Creating Order
    @POST("tenants/{tenantId}/stores/{storeId}/orders")
    suspend fun createOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body order: OrderCreation
    ): NetworkResponse<Order, MessageError>
    //endregion

    //region OnlineStoreStatus
    @POST("tenants/{tenantId}/stores/{storeId}/online-store-status")
    suspend fun updateOnlineStoreStatus(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: OnlineStoreStatusResponse
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region ShippingEasy

    @GET("tenants/{tenantId}/stores/{storeId}/shipping/shippingEasy/apiKeys")
    suspend fun getShippingEasyApiKeys(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
    ): NetworkResponse<ShippingEasyAccountInfo, MessageError>

    /**
     * POST on the same apiKeys path that getShippingEasyApiKeys reads, storing the keys from
     * ShippingEasyKeysRequest. It returns no body.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/shipping/shippingEasy/apiKeys")
    suspend fun setShippingEasyKeys(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: ShippingEasyKeysRequest
    ): NetworkResponse<Unit, MessageError>

    /**
     * Uses DELETE on a separate deactivate path rather than on apiKeys, and takes no body.
     */
    @DELETE("tenants/{tenantId}/stores/{storeId}/shipping/shippingEasy/deactivate")
    suspend fun deactivateShippingEasy(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<Unit, MessageError>

    /**
     * Creates an account from ShippingEasyNewAccountRequest and returns a ShippingEasyLoginUrl
     * instead of account details.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/shipping/shippingEasy/account")
    suspend fun createShippingEasyAccount(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: ShippingEasyNewAccountRequest
    ): NetworkResponse<ShippingEasyLoginUrl, MessageError>

    /**
     * Sends the ShippingRules model itself as the body, not a request wrapper, to shipping/rules,
     * outside the shippingEasy segment.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/shipping/rules")
    suspend fun updateShippingRules(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: ShippingRules
    ): NetworkResponse<Unit, MessageError>

    //endregion

    //region Reply to Buy
    @GET("tenants/{tenantId}/stores/{storeId}/reply-to-buy")
    suspend fun getReplyToBuyConfig(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<ReplyToBuyConfig, MessageError>

    /**
     * POST on the same path as getReplyToBuyConfig. It returns the resulting ReplyToBuyConfig, so
     * no second read is needed.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/reply-to-buy")
    suspend fun updateReplyToBuyConfig(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: ReplyToBuyConfigRequest
    ): NetworkResponse<ReplyToBuyConfig, MessageError>

    /**
     * pageSize and offset are both required, so every stats request is paged.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/reply-to-buy/stats")
    suspend fun getReplyToBuyStatistics(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int,
    ): NetworkResponse<ReplyToBuyStatistics, MessageError>

    /**
     * Posts a ClaimCodeRequest under one product group, whose String id is URL-encoded into the
     * path. Success returns Unit.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/reply-to-buy/product-group/{productGroupId}")
    suspend fun addClaimCode(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("productGroupId") productGroupId: String,
        @Body request: ClaimCodeRequest
    ): NetworkResponse<Unit, MessageError>

    /**
     * streamId is a String placed under stats/streams, so per-stream statistics use their own path
     * below the paged stats.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/reply-to-buy/stats/streams/{streamId}")
    suspend fun getStreamStatistics(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("streamId") streamId: String
    ): NetworkResponse<StreamStatistics, MessageError>

    /**
     * The Inactivate segment is sent exactly as written, with its capital letter. There is no
     * body, so only the store path picks what is inactivated.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/reply-to-buy/Inactivate")
    suspend fun inactivateReplyToBuy(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<Unit, MessageError>

    /**
     * Takes no body; startReplyToBuy and inactivateReplyToBuy differ only in their last path
     * segment.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/reply-to-buy/start")
    suspend fun startReplyToBuy(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<Unit, MessageError>

    /**
     * VideoStatus is sent with its capitals as written. No arguments beyond tenant and store.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/reply-to-buy/VideoStatus")
    suspend fun getReplyToBuyVideoStatus(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
    ): NetworkResponse<ReplyToBuyVideoStatus, MessageError>

    /**
     * Reads the claim code counts for the store, with no paging or filters.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/reply-to-buy/claims/counts")
    suspend fun getReplyToBuyClaimCodeCounts(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
    ): NetworkResponse<ReplyToBuyClaimCodeCounts, MessageError>
    //endregion

    //region Taxes
    @GET("tenants/{tenantId}/stores/{storeId}/taxes/owed/cash-check")
    suspend fun getCashOrCheckTaxes(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("month") month: String,
        @Query("year") year: Int,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int,
    ): NetworkResponse<PagedData<CashOrCheckTaxes>, MessageError>

    /**
     * Takes the same arguments as getCashOrCheckTaxes: month as a String passed through unchanged,
     * and year as an Int. All four query values are always sent. For example, month "03", year
     * 2023, pageSize 10 and offset 0 requests
     * personal-use?month=03&year=2023&pageSize=10&offset=0.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/taxes/owed/personal-use")
    suspend fun getPersonalUseTaxes(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("month") month: String,
        @Query("year") year: Int,
        @Query("pageSize") pageSize: Int,
        @Query("offset") offset: Int,
    ): NetworkResponse<PagedData<PersonalUseTaxes>, MessageError>

    /**
     * Has no month, year or paging, unlike the two owed-tax lists above, so this request cannot
     * narrow the result to a period.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/taxes/owed")
    suspend fun getTaxesOwed(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<TaxesOwedResponse, MessageError>

    /**
     * Posts a TaxesPaidRequest to the pay path. Success returns Unit, so the owed totals must be
     * read again to see a change.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/taxes/pay")
    suspend fun payTaxes(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: TaxesPaidRequest
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region ProPay

    @Multipart
    @POST("tenants/{tenantId}/stores/{storeId}/propay/upload-document")
    suspend fun uploadProPayDocument(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Part documentCategory: MultipartBody.Part?,
        @Part transactionReference: MultipartBody.Part?,
        @Part file: MultipartBody.Part
    ): NetworkResponse<ProPayUploadResponse, MessageError>

    /**
     * Unlike the multipart document upload above, whose two nullable parts are omitted when null,
     * this is a plain GET with no arguments beyond tenant and store.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/propay/account-balance")
    suspend fun getProPayAccountBalance(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int
    ): NetworkResponse<ProPayBalanceResponse, MessageError>

    /**
     * Reads the SSO page details under the propay segment of the store path.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/propay/sso-page-details")
    suspend fun getProPaySsoPageDetails(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
    ): NetworkResponse<ProPaySSOPageDetails, MessageError>

    /**
     * Sits under merchants/propay rather than propay like the other ProPay reads;
     * setupProPayAccount uses the same merchants/propay prefix.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/merchants/propay/merchant-configuration")
    suspend fun getProPayMerchantConfiguration(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
    ): NetworkResponse<ProPayMerchantConfiguration, MessageError>

    /**
     * The Double is turned into text for the query. With the default conversion, 5000.0 is sent as
     * monthlySalesEstimate=5000.0.
     */
    @GET("tenants/{tenantId}/stores/{storeId}/propay/terms-and-conditions")
    suspend fun getProPayTermsAndConditions(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Query("monthlySalesEstimate") monthlySalesEstimate: Double
    ): NetworkResponse<TermsAndConditions, MessageError>

    /**
     * Posts the setup request under merchants/propay/account. Success returns Unit, so
     * getProPayMerchantConfiguration is the way to read the result.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/merchants/propay/account")
    suspend fun setupProPayAccount(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: ProPayAccountSetupRequest
    ): NetworkResponse<Unit, MessageError>

    //endregion

    //region Product Catalog
    @GET("tenants/{tenantId}/stores/{storeId}/product-catalog/products/{sku}")
    suspend fun getProduct(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("sku") sku: String
    ): NetworkResponse<Product, MessageError>

    //endregion

    //region Social Media Links
    @POST("tenants/{tenantId}/stores/{storeId}/social-media-links")
    suspend fun updateSocialLinks(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: UpdateSocialLinksRequest
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region My Story
    @POST("tenants/{tenantId}/stores/{storeId}/my-story")
    suspend fun updateMyStory(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body request: MyStory
    ): NetworkResponse<Unit, MessageError>
    //endregion

    //region Update order
    @PUT("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/fulfillment/shipping")
    suspend fun updateShippedFulfillment(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body updateShippedOrderFulfillmentRequest: UpdateShippedOrderFulfillmentRequest
    ): NetworkResponse<Unit, MessageError>

    /**
     * PUT on the pickup sub-path, which shares the fulfillment prefix with
     * updateShippedFulfillment; each path has its own request body type.
     */
    @PUT("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/fulfillment/pickup")
    suspend fun updatePickUpFulfillment(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body updatePickUpOrderFulfillmentRequest: UpdatePickUpOrderFulfillmentRequest
    ): NetworkResponse<Unit, MessageError>

    /**
     * PUT with no body on the pointOfSale fulfillment path; only the order id chooses what
     * changes.
     */
    @PUT("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/fulfillment/pointOfSale")
    suspend fun markOrderPointOfSale(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
    ): NetworkResponse<Unit, MessageError>

    /**
     * POST on the same path getOrder reads, sending an UpdateOrderRequest. It returns Unit, not
     * the Order, so getOrder is needed to see the new state.
     */
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}")
    suspend fun updateOrder(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Body updateOrderRequest: UpdateOrderRequest
    ): NetworkResponse<Unit, MessageError>

    //endregion

    //region Adjustments

    @POST("tenants/{tenantId}/stores/{storeId}/adjustments")
    suspend fun createAdjustment(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Body adjustmentRequest: AdjustmentRequest
    ): NetworkResponse<Unit, MessageError>

    //endregion

    @Multipart
    @POST("tenants/{tenantId}/stores/{storeId}/orders/{orderId}/payments/{paymentId}/signature")
    suspend fun uploadSignature(
        @Path("tenantId") tenantId: Int,
        @Path("storeId") storeId: Int,
        @Path("orderId") orderId: Int,
        @Path("paymentId") paymentId: Int,
        @Part signature: MultipartBody.Part
    ): NetworkResponse<Unit, Unit>

}
