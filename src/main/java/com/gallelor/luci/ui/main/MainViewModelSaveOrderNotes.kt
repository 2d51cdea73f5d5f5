/*
 * Saves a new note on the order being edited. The updated copy reaches the orders state machine
 * only when the server accepts it; any other response goes to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

suspend fun MainViewModel.saveOrderNotes(state: OrdersState.EditOrderState, note: String) {

    val updatedOrder = state.order.copy(notes = note)

    val result = ordersRepository.updateOrder(updatedOrder)
    when (result) {
        is ApiResponse.Success -> {
            stateMachine.dispatch(OrdersActions.UpdateOrder(updatedOrder))
        }
        else -> handleError(result)
    }
}
