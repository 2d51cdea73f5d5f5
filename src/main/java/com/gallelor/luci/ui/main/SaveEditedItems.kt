/*
 * Sends the edited line items for the order held in the edit state and, on success, passes that
 * order to updateOrder; failures go to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.state.orders.OrdersState

internal suspend fun MainViewModel.saveEditedItems(
    editState: OrdersState.EditOrderState,
    items: List<LineItem>
) {

    // updateOrder receives this edit-state order, not a body taken from the response.
    val updatedOrder = editState.order
    ordersRepository.updateOrderLineItems(updatedOrder, items)
        .let { response ->
            if (response is ApiResponse.Success) {
                // if the changes were accepted, update the order
                updateOrder(updatedOrder)
            } else {
                handleError(response)
            }
        }
}
