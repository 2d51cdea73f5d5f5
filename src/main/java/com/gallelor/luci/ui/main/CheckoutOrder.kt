/*
 * Writes the status into the order's notes and then starts checkout. A server error naming the
 * zero-weight shipping rule dispatches a to-be-shipped error for the order; other failures go to
 * handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

internal suspend fun MainViewModel.checkoutOrder(
    editState: OrdersState.EditOrderState,
    status: String
) {
    // The notes already equal the status, so no update is sent and checkout begins at once.
    if (editState.order.notes == status) {
        stateMachine.dispatch(OrdersActions.BeginCheckout(editState.order))
        return
    }

    val result = ordersRepository.updateOrder(
        editState.order.copy(
            notes = status
        )
    )

    if (result is ApiResponse.Success) {
        beginCheckout(editState.order)
    } else {
        if (result is ApiResponse.ServerError) {
            val error = result.body as MessageError?
            val firstError = error?.firstError

            // Compared ignoring case; a missing body or first error falls through to handleError.
            if (firstError != null && firstError.equals(
                    "ZeroWeightAndUpShippingRule",
                    true
                )
            )
                stateMachine.dispatch(OrdersActions.ErrorChangeToBeShipped(editState.order))
            else
                handleError(result)
        } else {
            handleError(result)
        }
    }
}
