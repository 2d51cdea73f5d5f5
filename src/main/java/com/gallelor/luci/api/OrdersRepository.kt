/*
 * Wraps the order endpoints of ManagementRepository so callers pass only order data. Each method
 * reads the user info from AuthStateManager, passes its tenantId and storeId along with the order
 * arguments, and converts the call's result with toApiResponse into an ApiResponse carrying
 * MessageError on failure. The only state held is the two injected dependencies. getOrders pages
 * by an offset the caller supplies, and updateOrderLineItems merges line items that share a
 * product before sending them.
 */
package com.gallelor.luci.api

import com.gallelor.luci.toApiResponse
import com.gallelor.luci.api.models.body.OrdersTotalWithPage
import com.gallelor.luci.api.models.body.UpdateOrderLineItemsRequest
import com.gallelor.luci.api.models.body.UpdateOrderRequest
import com.gallelor.luci.api.models.body.UpdatePickUpOrderFulfillmentRequest
import com.gallelor.luci.api.models.body.UpdateShippedOrderFulfillmentRequest
import com.gallelor.luci.api.models.common.ItemAvailabilityResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.api.models.creation.RecreateRequest
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.model.DateRange
import com.gallelor.luci.model.orders.OrdersStatus
import java.time.format.DateTimeFormatter
import javax.inject.Singleton

/**
 * User info is read again at the start of every method rather than cached here, so each request
 * uses whatever AuthStateManager returns at that moment.
 */
@Singleton
class OrdersRepository(
    private val managementRepository: ManagementRepository,
    private val authStateManager: AuthStateManager
) {
    /**
     * Chooses between the search endpoint and the plain listing by whether query has text; status,
     * date range and offset are sent the same way to both.
     */
    suspend fun getOrders(
        statuses: OrdersStatus?,
        query: String?,
        dateRange: DateRange?,
        currentCount : Int = 0
    ): ApiResponse<OrdersTotalWithPage, MessageError> = run {
        // Dates go out as a four-digit year, two-digit month and two-digit day joined by hyphens;
        // a null range, or a null start or end, leaves from or to null.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        val userInfo = authStateManager.getUserInfo()
        val statusName = statuses?.name
        val start = dateRange?.start?.format(formatter)
        val end = dateRange?.end?.format(formatter)

        // Both null and "" take the listing branch, while a whitespace-only query such as " "
        // still goes to search.
        if (!query.isNullOrEmpty()) {
            // search by control number
            managementRepository.searchOrders(
                tenantId = userInfo.tenantId,
                storeId = userInfo.storeId,
                query = query,
                from = start,
                to = end,
                status = statusName,
                invoiceFilter = null,
                pageSize = 25,
                offset = currentCount
            ).toApiResponse()

        } else {
            // Both branches send invoiceFilter as null and a fixed page size of 25. The caller
            // picks only the offset, the count of orders already loaded, which starts at 0 by
            // default.
            managementRepository.getOrders(
                tenantId = userInfo.tenantId,
                storeId = userInfo.storeId,
                from = start,
                to = end,
                status = statusName,
                invoiceFilter = null,
                pageSize = 25,
                offset = currentCount
            ).toApiResponse()
        }
    }

    suspend fun getOrder(orderId: Int): ApiResponse<Order, MessageError> = run {
        val userInfo = authStateManager.getUserInfo()

        // Only the order id is added to the tenant and store ids; nothing from the order itself is
        // sent.
        managementRepository.getOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }

    suspend fun recreateOrder(orderId: Int, onlyNotifyInStockItems: Boolean?): ApiResponse<Order, MessageError> = run {
        val userInfo = authStateManager.getUserInfo()

        // onlyNotifyInStockItems may be null and is wrapped in RecreateRequest as given.
        managementRepository.recreateOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId,
            body = RecreateRequest(onlyNotifyInStockItems)
        ).toApiResponse()
    }

    suspend fun checkItemsForRecreatingOrder(orderId: Int): ApiResponse<ItemAvailabilityResponse, MessageError> = run {
        val userInfo = authStateManager.getUserInfo()

        // Returns the recreate item availability for the order; the recreate itself is the
        // separate recreateOrder call.
        managementRepository.getRecreateItemAvailability(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }
    suspend fun createOrder(orderCreation: OrderCreation): ApiResponse<Order, MessageError>
            = run {
        val userInfo = authStateManager.getUserInfo()

        // The OrderCreation is sent unchanged, with no merging of duplicate products as
        // updateOrderLineItems does.
        managementRepository.createOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            order = orderCreation
        ).toApiResponse()
    }

    suspend fun deleteOrderLineItem(order: Order, lineItemId: Int): ApiResponse<Unit, MessageError> = run {
        val userInfo = authStateManager.getUserInfo()

        // Only orderId is taken from the passed Order.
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

        // Items are keyed by productId, so a later item for a product already seen replaces the
        // stored one with a merged item. Example: (product 5, quantity 2, free null) then (product
        // 5, quantity 3, free 1) leaves one item with quantity 5 and free 1; a third product-5
        // item would merge again into that.
        lineItems.forEach { li ->
            val productId = li.productId
            val existing = uniqueLineItems.values.find { it.productId == li.productId }

            // The search over values finds the same entry as a lookup by productId, since every
            // key equals its item's productId.
            if ((existing == null)) {
                uniqueLineItems[productId] = li
            } else {
                // The merged item gets null as its first constructor argument instead of either
                // input's value, and a null freeQuantity counts as 0.
                var mergedLineItem = LineItem (
                    null,
                    li.productId,
                    existing.quantity + li.quantity,
                    (existing.freeQuantity ?: 0) + (li.freeQuantity ?: 0)
                )
                uniqueLineItems[productId] = mergedLineItem
            }
        }

        // The map keeps first-insertion order and replacing a key keeps its position, so products
        // go out in the order they first appeared.
        managementRepository.updateOrderLineItems(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = order.orderId,
            updateOrderLineItemsRequest = UpdateOrderLineItemsRequest(uniqueLineItems.values.toList())
        ).toApiResponse()
    }

    suspend fun cancelOrder(order: Order): ApiResponse<Unit, MessageError> =
        run {
        val userInfo = authStateManager.getUserInfo()

        managementRepository.cancelOrder(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = order.orderId
        ).toApiResponse()
    }

    suspend fun updateOrder(order: Order): ApiResponse<Unit, MessageError> =
        run {
        val userInfo = authStateManager.getUserInfo()

        // Only notes, chargeTax and two shipping flags are sent; other changes on the Order are
        // not part of this request.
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

    suspend fun sendReceipt(orderId: Int): ApiResponse<Unit, MessageError> =
        run {
        val userInfo = authStateManager.getUserInfo()

        // Despite the method name, this calls the printReceipt endpoint for the order.
        managementRepository.printReceipt(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }

    suspend fun updatePointOfSale(orderId: Int): ApiResponse<Unit, MessageError> =
        run {
        val userInfo = authStateManager.getUserInfo()

        // Calls markOrderPointOfSale with only the order id; no flag value is passed.
        managementRepository.markOrderPointOfSale(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId
        ).toApiResponse()
    }

    // This method sets the corresponding flag
    suspend fun updatePickUpOrderFulfillment(orderId: Int, isPickedUp: Boolean):
            ApiResponse<Unit, MessageError> =
        run {
        val userInfo = authStateManager.getUserInfo()

        // isPickedUp is wrapped alone in UpdatePickUpOrderFulfillmentRequest and sent as given.
        managementRepository.updatePickUpFulfillment(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId,
            updatePickUpOrderFulfillmentRequest = UpdatePickUpOrderFulfillmentRequest(isPickedUp)
        ).toApiResponse()
    }

    // This method sets the corresponding flag
    suspend fun updateShippedOrderFulfillment(
        orderId: Int,
        isShipped: Boolean,
        carrier: String?,
        trackingNumber: String?
        ): ApiResponse<Unit, MessageError> =
    run {
        val userInfo = authStateManager.getUserInfo()

        // carrier and trackingNumber may be null and are passed positionally after isShipped into
        // the request.
        managementRepository.updateShippedFulfillment(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            orderId = orderId,
            updateShippedOrderFulfillmentRequest =
            UpdateShippedOrderFulfillmentRequest(isShipped, carrier, trackingNumber)
        ).toApiResponse()
    }
}
