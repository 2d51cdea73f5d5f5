package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions

internal suspend fun MainViewModel.selectOrderDetails(currentOrder: Order, state: State?) {
    // Call API to get order details from backend
    val response = ordersRepository.getOrder(currentOrder.orderId)
    // Any failure stops here; only authentication errors skip showing the current order.
    if (response !is ApiResponse.Success) {
        when (response) {
            is ApiResponse.AuthenticationError ->
                stateMachine.dispatch(GlobalActions.AuthenticationError)
            else ->
                // Dispatch the current order to the state machine if the response is not successful
                stateMachine.dispatch(OrdersActions.SelectOrder(currentOrder))
        }
        // Without this return the success branch logic would run on a failed response.
        return
    } else {
        val newOrder = response.body.withFilledItemNames()
        // Status is compared as an exact string, so other spellings count as not cancelled.
        if (newOrder.status != "Cancelled") {
            // We dispatch REGULAR select order action if order's status is not 'Cancelled'
            stateMachine.dispatch(OrdersActions.SelectOrder(newOrder, state))
            return
        }
        // Only cancelled orders need the availability check used to offer recreating them.
        val responseAvailability = ordersRepository.checkItemsForRecreatingOrder(newOrder.orderId)
        if (responseAvailability !is ApiResponse.Success) {
            // On failure nothing is selected, unlike the fallback used when fetching the order
            // fails.
            responseAvailability.handleError()
            return
        }
        val statusItemInfo = responseAvailability.body
        stateMachine.dispatch(
            OrdersActions.SelectOrder(
                newOrder,
                state,
                statusItemInfo.areAllItemsOutOfStock,
                statusItemInfo.outOfStockItems
            )
        )
    }
}
