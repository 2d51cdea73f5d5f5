/*
 * Saves new line items for the order being edited, then refreshes that order through updateOrder
 * on success or passes the failure to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.creation.LineItem
import com.gallelor.luci.state.orders.OrdersState

internal suspend fun MainViewModel.giveAway(
        state: OrdersState.EditOrderState,
        items: List<LineItem>
    ) {
        val result =
            ordersRepository.updateOrderLineItems(state.order, items)
        if (result is ApiResponse.Success) {
            updateOrder(state.order)
        } else {
            handleError(result)
        }
    }
