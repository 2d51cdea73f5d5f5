package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

/**
     * Loads the orders for the store from the API.
     * */
    internal suspend fun MainViewModel.getOrdersForStore() {
        // Handle both loaded and refreshing states
        val loadedState = state.value as? OrdersState.LoadedOrdersState
        // A refresh keeps its filter in RefreshingOrdersState, so reading only the loaded state
        // would lose the active search term and statuses.
        val refreshingState = state.value as? OrdersState.RefreshingOrdersState

        // Get the filter from the appropriate state, default to empty filter if none available
        val currentFilter = loadedState?.filter ?: refreshingState?.filter ?: OrderFilter()

        // Filter parts are read once so the request and the filter stored with the results always
        // match, even if state changes during the call.
        val statuses = currentFilter.status
        val dateRange = currentFilter.dateRange
        val query = currentFilter.query

        val result = ordersRepository.getOrders(
            statuses = statuses, query = query, dateRange = dateRange
        )
        if (result is ApiResponse.Success) {
            val response = result.body
            // Create OrdersInfo with data from the API
            val ordersInfo = OrdersInfo(
                orders = response.pagedOrders.records,
                price = response.filteredOrdersTotalAmount,
                amount = response.pagedOrders.totalRecords
            )

            // Use the current filter values (including query from refreshing state)
            val order = OrderFilter(
                status = statuses,
                dateRange = dateRange,
                query = query // Use the query from the filter (current search term)
            )
            // LoadOrders replaces the list rather than appending, so paging restarts from the
            // first page under this filter.
            stateMachine.dispatch(
                OrdersActions.LoadOrders(
                    filter = order,
                    ordersInfo = ordersInfo
                )
            )
        } else {
            // On failure no action is dispatched and the previous state stays in place.
            handleError(result)
        }
    }
