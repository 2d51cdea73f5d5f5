/*
 * Loads the returns recorded for the selected order and dispatches them as LoadReturns; a failed
 * response is passed to handleError and nothing is dispatched.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

internal suspend fun MainViewModel.loadReturnedItems(selectedState: OrdersState.SelectedOrderState) {
    when (val response = returnsRepository.getReturns(selectedState.order.orderId)) {
        is ApiResponse.Success ->
            stateMachine.dispatch(OrdersActions.LoadReturns(response.body))
        else -> response.handleError()
    }
}
