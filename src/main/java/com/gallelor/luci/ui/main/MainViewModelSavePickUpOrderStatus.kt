/*
 * Reports to the server whether a pickup order was collected. On success it switches the shown
 * orders status to the list holding the order and shows a toast naming the order id; failures go
 * to handleError.
 */
package com.gallelor.luci.ui.main

import android.widget.Toast
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderState
import com.gallelor.luci.model.orders.OrdersStatus
import com.gallelor.wayroo.R

suspend fun MainViewModel.savePickUpOrderStatus(order: Order, orderPickedUp: Boolean) {

    val result = ordersRepository.updatePickUpOrderFulfillment(order.orderId, orderPickedUp)
    // order.status must match an OrdersStatus name, or valueOf throws even though the server
    // update already succeeded.
    when (result) {
        is ApiResponse.Success -> {
            // A Finalized order (paid, not yet handed over) is one of the Paid list; OrdersStatus has no Finalized.
            setOrdersStatus(if (order.orderState == OrderState.Finalized) OrdersStatus.Paid else OrdersStatus.valueOf(order.status))
            Toast.makeText(
                context, context.getString(R.string.order_XXXXX_updated, order.orderId),
                Toast.LENGTH_LONG
            ).show()
        }
        else -> handleError(result)
    }
}
