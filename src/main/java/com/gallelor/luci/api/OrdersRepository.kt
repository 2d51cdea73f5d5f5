package com.gallelor.luci.api

import com.gallelor.luci.toApiResponse
import com.gallelor.luci.api.models.body.UpdateOrderLineItemsRequest
import com.gallelor.luci.api.models.body.UpdateOrderRequest
import com.gallelor.luci.api.models.body.UpdatePickUpOrderFulfillmentRequest
import com.gallelor.luci.api.models.body.UpdateShippedOrderFulfillmentRequest
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.creation.RecreateRequest
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.model.DateRange
import com.gallelor.luci.model.orders.OrdersStatus
import java.time.format.DateTimeFormatter
import javax.inject.Singleton

@Singleton
class OrdersRepository(
    private val managementRepository: ManagementRepository,
    private val authStateManager: AuthStateManager
) {
    suspend fun getOrders(
        status: OrdersStatus?,
        venMoControlNo: String?,
        dateRange: DateRange?,
        page : Int = 0
    ): ApiResponse<OrderListResponse> = run {
        // Dates are sent as calendar days, for example 2024-03-05. Any time of day in the range is
        // not sent.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        // Every call is scoped to the tenantId and storeId of the current user. Orders of other
        // stores are never addressed from here.
        val userInfo = authStateManager.getUserInfo()
        val statusName = status?.name
        // Either bound of the range may be null on its own. It is then passed as null, not as an
        // empty string.
        val start = dateRange?.start?.format(formatter)
        val end = dateRange?.end?.format(formatter)

        // A non-empty control number switches to the control-number search. The date range and
        // status still apply to it. A null or empty string falls through to the filtered listing.
        if (!venMoControlNo.isNullOrEmpty()) {
            // search by control number
            managementRepository.getOrders(
                tenantId = userInfo.tenantId,
                storeId = userInfo.storeId,
                venMoControlNo = venMoControlNo,
                startDate = start,
                endDate = end,
                status = statusName,
                fulfillmentMethod = null,
                pageSize = 25,
                page = page
            ).toApiResponse()

        } else {
            // Both branches send fulfillmentMethod as null and a fixed page size of 25. The caller
            // picks only the page index, which starts at 0 by default.
            managementRepository.getOrdersFiltered(
                tenantId = userInfo.tenantId,
                storeId = userInfo.storeId,
                startDate = start,
                endDate = end,
                status = statusName,
                fulfillmentMethod = null,
                pageSize = 25,
                page = page
            ).toApiResponse()
        }
    }

    suspend fun getOrder(orderId: Int): ApiResponse<OrderDetailResponse> = run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.getOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }

    /**
     * A null onlyNotifyInStockItems is still wrapped and passed into RecreateRequest as null.
     */
    suspend fun recreateOrder(orderId: Int, onlyNotifyInStockItems: Boolean?): ApiResponse<OrderDetailResponse> = run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.recreateOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId,
            recreateRequest = RecreateRequest(onlyNotifyInStockItems)
        ).toApiResponse()
    }

    suspend fun checkItemsForRecreatingOrder(orderId: Int): ApiResponse<CheckRecreateResponse> = run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.checkItemsForRecreatingOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }
    suspend fun createOrder(orderCreation: OrderCreation): ApiResponse<Any>
            = run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.createOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderCreation = orderCreation
        ).toApiResponse()
    }

    /**
     * Only orderId is read from the order. The rest of the order object is not sent.
     */
    suspend fun deleteOrderLineItem(order: Order, lineItemId: Int): ApiResponse<Unit?> = run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.deleteOrderLineItem(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = order.orderId,
            lineItemId = lineItemId
        ).toApiResponse()
    }

    suspend fun updateOrderLineItems(order: Order, lineItems: List<LineItem>) =
        run {
        val userInfo = authStateManager.getUserInfo()

        // There must be only one LineItem with the same ProductId in the list of LineItems of an order:
        var uniqueLineItems = mutableMapOf<Int, LineItem>()

        lineItems.forEach { li ->
            val productId = li.productId
            // The lookup scans the map values by productId instead of using the key, so each item
            // costs a pass over what is already kept. The result is the same because the key is
            // always the productId.
            val existing = uniqueLineItems.values.find { it.productId == li.productId }

            // The first item seen for a product is sent unchanged, with its own first field and
            // all its data.
            if ((existing == null)) {
                uniqueLineItems[productId] = li
            } else {
                // A merged item gets a null first field and only productId, quantity and
                // freeQuantity. Any other data on either input item is dropped. Example:
                // quantities 2 and 3 with freeQuantity null and 1 give quantity 5 and freeQuantity
                // 1.
                var mergedLineItem = LineItem (
                    null,
                    li.productId,
                    existing.quantity + li.quantity,
                    (existing.freeQuantity ?: 0) + (li.freeQuantity ?: 0)
                )
                // Writing under the same key replaces the entry in place, so the first-seen order
                // of products is kept in the request.
                uniqueLineItems[productId] = mergedLineItem
            }
        }

        managementRepository.updateOrderLineItems(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = order.orderId,
            newLineItemsRequest = UpdateOrderLineItemsRequest(uniqueLineItems.values.toList())
        ).toApiResponse()
    }

    /**
     * Only order.orderId reaches the request, so local changes to the order are not saved by a
     * cancel.
     */
    suspend fun cancelOrder(order: Order): ApiResponse<Any?> =
        run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.cancelOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = order.orderId
        ).toApiResponse()
    }

    suspend fun updateOrder(order: Order): ApiResponse<OrderDetailResponse> =
        run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.updateOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = order.orderId,
            updateOrderRequest = UpdateOrderRequest(
                notes = order.notes,
                chargeTax = order.chargeTax,
                toBeShipped = order.fulfillment.method == OrderFulfillmentMethod.Shipping,
                freeShipping = order.fulfillment.shipping?.freeShipping ?: false
            )
        ).toApiResponse()
    }

    suspend fun resendReceipt(orderId: Int): ApiResponse<Any?> =
        run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.resendReceipt(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }

    suspend fun updatePointOfSale(orderId: Int): ApiResponse<OrderDetailResponse> =
        run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.updatePointOfSale(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }

    // This method sets the corresponding flag and returns OrderDetailResponse
    suspend fun updatePickUpOrderFulfillment(orderId: Int, isPickedUp: Boolean):
            ApiResponse<OrderDetailResponse> =
        run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.updatePickUpOrderFulfillment(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId,
            updatePickUpOrderFulfillmentRequest = UpdatePickUpOrderFulfillmentRequest(isPickedUp)
        ).toApiResponse()
    }

    // This method sets the corresponding flag and returns OrderDetailResponse
    suspend fun updateShippedOrderFulfillment(
        orderId: Int,
        isShipped: Boolean,
        carrier: String,
        trackingNumber: String
        ): ApiResponse<OrderDetailResponse> =
    run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.updateShippedOrderFulfillment(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId,
            updateShippedOrderFulfillmentRequest =
            UpdateShippedOrderFulfillmentRequest(carrier, trackingNumber, isShipped)
        ).toApiResponse()
    }
}
