/*
 * Fetches orders for a status, an optional status filter and an optional date range, then
 * dispatches the records and totals along with the filter used. A failed response goes to the view
 * model's error handling instead.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.body.OrdersTotalWithPage
import com.gallelor.luci.model.DateRange
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.model.orders.OrdersStatus
import com.gallelor.luci.state.orders.OrdersActions

internal suspend fun MainViewModel.loadFilteredOrders(status: OrdersStatus, statusFilter: String?, dateRangeValue: DateRange?) {
    this.ordersRepository.getOrders(
        status,
        statusFilter,
        dateRangeValue
    ).let { response ->
        if (response is ApiResponse.Success) {
            // A success body of any other type throws ClassCastException here.
            val body = response.body as OrdersTotalWithPage
            val total = body.pagedOrders
            val totalValue = body.filteredOrdersTotalAmount
            val totalCount = body.pagedOrders.totalRecords

            // build the info for the page
            val info = OrdersInfo(total.records, totalValue, totalCount)
            // The filter repeats the arguments sent to the repository, so the state records which
            // query the loaded page answers.
            val filter = OrderFilter(status, dateRangeValue, statusFilter)
            this.stateMachine.dispatch(OrdersActions.LoadOrders(filter, info))
        } else {
            handleError(response)
        }
    }
}
