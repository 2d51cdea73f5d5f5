/*
 * Re-fetches an order from the backend and reselects it with the caller's state and its item names
 * filled in.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions

internal suspend fun MainViewModel.refreshOrderState(order: Order, state: State?) {
    // Authentication errors raise the global authentication action; any other failure reselects
    // the order exactly as passed in, with only the order given, so the screen keeps that copy.
    when (val response = ordersRepository.getOrder(order.orderId)) {
        is ApiResponse.Success -> stateMachine.dispatch(
            OrdersActions.SelectOrder(
                response.body.withFilledItemNames(),
                state
            )
        )
        is ApiResponse.AuthenticationError -> stateMachine.dispatch(GlobalActions.AuthenticationError)
        else -> stateMachine.dispatch(
            // dispatch the same order if the response did not succeed
            OrdersActions.SelectOrder(order)
        )
    }
}
