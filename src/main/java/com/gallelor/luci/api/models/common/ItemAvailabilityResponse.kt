/*
 * Reports stock status for one order: IDs, an all-out flag and out-of-stock lines.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemAvailabilityResponse(
    val tenantId: Int,
    val storeId: Int,
    val orderId: Int,
    val areAllItemsOutOfStock: Boolean,
    val outOfStockItems: List<OutOfStockLineItem>,
)
