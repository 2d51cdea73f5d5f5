/*
 * Reloads an order by id and hands the fresh copy, not the passed-in one, to returns; a failed
 * lookup goes to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.orders.OrdersActions

internal suspend fun MainViewModel.startReturnForOrder(order: Order) {
    ordersRepository.getOrder(order.orderId)
        .let {
            if (it is ApiResponse.Success) {
                stateMachine.dispatch(OrdersActions.HandOffToReturns(it.body as Order))
            } else {
                handleError(it)
            }
        }
}
