/*
 * Filters orders; by default only open orders, with no date range or query.
 */
package com.gallelor.luci.model.orders

import com.gallelor.luci.model.DateRange

data class OrderFilter(
    val status: OrdersStatus = OrdersStatus.Open,
    val dateRange: DateRange? = null,
    val query: String? = null
)
