/*
 * Fetches an order by id and dispatches SelectOrder with its item names filled in and the state
 * machine's current state; any other response goes to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.orders.OrdersActions

internal suspend fun MainViewModel.fetchOrderAndSelect(orderId: Int) {
    when (val response = ordersRepository.getOrder(orderId)) {
        is ApiResponse.Success -> stateMachine.dispatch(
            OrdersActions.SelectOrder(response.body.withFilledItemNames(), stateMachine.state.value)
        )
        else -> response.handleError()
    }
}
