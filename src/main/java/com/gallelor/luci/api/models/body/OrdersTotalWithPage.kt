/*
 * Response body pairing the total amount of the filtered orders with one page of those orders.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.PagedData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrdersTotalWithPage(
        val filteredOrdersTotalAmount: Double,
        val pagedOrders: PagedData<Order>
)
