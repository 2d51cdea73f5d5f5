/*
 * Fetches the next chunk of orders under the loaded screen's filter and dispatches it as LoadMore;
 * failures go to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

/**
     * Loads more orders to add to the end of the current orders list from the API.
     * */
    internal suspend fun MainViewModel.loadMoreOrders() {
        // Any other state, including a refreshing one, returns without a request.
        val loadedState = state.value as? OrdersState.LoadedOrdersState ?: return
        val statuses = loadedState.filter.status
        val dateRange = loadedState.filter.dateRange
        val query = loadedState.filter.query
        // Reuses the loaded filter unchanged and passes the count of orders already held as
        // currentCount.
        val result = ordersRepository.getOrders(
            statuses = statuses,
            query = query,
            dateRange = dateRange,
            currentCount = loadedState.ordersInfo.orders.size
        )
        if (result is ApiResponse.Success) {
            val response = result.body
            // Price and amount take the response's filtered total and record count rather than
            // sums over this chunk.
            val ordersInfo = OrdersInfo(
                orders = response.pagedOrders.records,
                price = response.filteredOrdersTotalAmount,
                amount = response.pagedOrders.totalRecords
            )
            stateMachine.dispatch(
                OrdersActions.LoadMore(
                    ordersInfo = ordersInfo
                )
            )
        } else {
            handleError(result)
        }
    }
