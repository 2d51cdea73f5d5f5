/*
 * Saves an order through the repository and dispatches it to state only after a successful
 * response; any other response goes to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.orders.OrdersActions

internal suspend fun MainViewModel.saveOrderUpdate(order: Order) {
    ordersRepository.updateOrder(order)
        .let { response ->
            if (response is ApiResponse.Success) {
                stateMachine.dispatch(OrdersActions.UpdateOrder(order))
            } else {
                handleError(response)
            }
        }
}
