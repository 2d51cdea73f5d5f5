/*
 * Sends a shipped order's shipped flag, carrier and tracking number to the server. On success it
 * switches the shown orders status to the list holding the order and shows a toast with the order
 * id; otherwise handleError takes the response.
 */
package com.gallelor.luci.ui.main

import android.widget.Toast
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderState
import com.gallelor.luci.model.orders.OrdersStatus
import com.gallelor.wayroo.R

suspend fun MainViewModel.saveShippedOrderStatus(order: Order, isShipped: Boolean,
                                                 carrier: String, trackingNumber: String) {

    val result = ordersRepository.updateShippedOrderFulfillment(
        order.orderId, isShipped, carrier, trackingNumber)
    when (result) {
        is ApiResponse.Success -> {
            // A Finalized order (paid, not yet handed over) is one of the Paid list; OrdersStatus has no Finalized.
            setOrdersStatus(if (order.orderState == OrderState.Finalized) OrdersStatus.Paid else OrdersStatus.valueOf(order.status))
            // No UpdateOrder action is dispatched here, unlike updateOrderFulfillment.
            Toast.makeText(
                context, context.getString(R.string.order_XXXXX_updated, order.orderId),
                Toast.LENGTH_LONG
            ).show()
        }
        else -> handleError(result)
    }
}
