/*
 * Holds one page of wholesale orders with paging offsets and counts; only the next and previous
 * offsets may be null.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WholesaleOrders(
    val currentOffset: Int,
    val currentPage: Int,
    val nextPageOffset: Int?,
    val pageSize: Int,
    val previousPageOffset: Int?,
    val records: List<WholesaleOrder>,
    val totalPages: Int,
    val totalRecords: Int,
)
