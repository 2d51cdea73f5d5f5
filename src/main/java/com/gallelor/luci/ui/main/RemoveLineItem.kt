/*
 * Deletes one line item from the order being edited; on success it dispatches RemoveItem and then
 * updates the order, otherwise the error goes to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

internal suspend fun MainViewModel.removeLineItem(
    editState: OrdersState.EditOrderState,
    lineItem: LineItem
) {
    when (val response = ordersRepository.deleteOrderLineItem(
        editState.order, lineItem.lineItemId
    )) {
        is ApiResponse.Success ->
            stateMachine.dispatch(OrdersActions.RemoveItem(lineItem)).apply {
                // Runs only after RemoveItem has been dispatched, using the order held by the edit
                // state passed in.
                updateOrder(editState.order)
            }
        else -> response.handleError()
    }
}
