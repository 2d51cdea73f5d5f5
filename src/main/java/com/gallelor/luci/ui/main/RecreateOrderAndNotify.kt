package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.wayroo.R

/**
 * Recreates the given order on backend and dispatches
 * the new order together with a success message
 */
internal suspend fun MainViewModel.recreateOrderAndNotify(orderId: Int, recreateOption: Boolean?) {
    // A null recreate option is passed through to the repository unchanged.
    when (val response = ordersRepository.recreateOrder(orderId, recreateOption)) {
        is ApiResponse.Success -> {
            // The dispatched order is the one returned by the backend, not the order identified by
            // orderId.
            val newOrder = response.body
            stateMachine.dispatch(
                OrdersActions.RecreateOrder(
                    newOrder,
                    context.getString(R.string.recreate_order_success_message)
                )
            )
        }
        else -> response.handleError()
    }
}
