/*
 * Switches an order to a new fulfillment method and tells the server through a repository call
 * chosen by that method. The local copy is dispatched to the orders state machine only after a
 * successful response, so on failure the state keeps the old method and handleError takes the
 * response.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillment
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.ShippingOrderFulfillment
import com.gallelor.luci.state.orders.OrdersActions

suspend fun MainViewModel.updateOrderFulfillment(method: OrderFulfillmentMethod, order: Order) {

    // Only the method changes; the existing shipping and pickup details are reused as the values
    // sent to the server.
    val orderFulfillment = order.fulfillment.copy(method = method)
    val updatedOrder = order.copy(fulfillment = orderFulfillment)

    when (updatedOrder.fulfillment.method) {
        OrderFulfillmentMethod.Shipping -> {
            val orderId = updatedOrder.orderId
            // Missing shipping details count as not shipped. For example, with shipping null the
            // call sends the orderId, false, null and null.
            val isShipped = updatedOrder.fulfillment.shipping?.isShipped ?: false
            val carrierName = updatedOrder.fulfillment.shipping?.carrierName
            val trackingNumber = updatedOrder.fulfillment.shipping?.trackingNumber

            val result = ordersRepository.updateShippedOrderFulfillment(
                orderId, isShipped, carrierName, trackingNumber
            )
            when (result) {
                is ApiResponse.Success -> stateMachine.dispatch(OrdersActions.UpdateOrder(updatedOrder))
                else -> handleError(result)
            }
        }
        OrderFulfillmentMethod.Pickup -> {
            val orderId = updatedOrder.orderId
            val isOrderPickedUp = updatedOrder.fulfillment.pickup?.isPickedUp ?: false
            val result = ordersRepository.updatePickUpOrderFulfillment(orderId, isOrderPickedUp)
            when (result) {
                is ApiResponse.Success -> stateMachine.dispatch(OrdersActions.UpdateOrder(updatedOrder))
                else -> handleError(result)
            }
        }
        OrderFulfillmentMethod.PointOfSale -> {
            val orderId = updatedOrder.orderId
            val result = ordersRepository.updatePointOfSale(orderId)
            when (result) {
                is ApiResponse.Success -> {
                    // Without shipping details an empty shipping fulfillment is still attached
                    val shipping = updatedOrder.fulfillment.shipping
                        ?: ShippingOrderFulfillment(null, false, null, null, false, null, null, null)
                    // The dispatched order gets a new OrderFulfillment built from only the method
                    // and shipping arguments, instead of the copy made at the top.
                    val posOrder = updatedOrder.copy(
                        fulfillment = OrderFulfillment(
                            method = OrderFulfillmentMethod.PointOfSale,
                            shipping = shipping
                        )
                    )
                    stateMachine.dispatch(OrdersActions.UpdateOrder(posOrder))
                }
                else -> handleError(result)
            }
        }
    }
}
