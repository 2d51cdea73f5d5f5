/*
 * Saves a copy of the order with the new charge-tax flag, then puts that same copy into orders
 * state only on a successful response; failures go to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.orders.OrdersActions

internal suspend fun MainViewModel.updateChargeSalesTax(order: Order, chargeSalesTax: Boolean) {
    val updatedOrder = order.copy(chargeTax = chargeSalesTax)
    val result = ordersRepository.updateOrder(updatedOrder)

    if (result is ApiResponse.Success) {
        stateMachine.dispatch(OrdersActions.UpdateOrder(updatedOrder))
    } else {
        handleError(result)
    }
}
