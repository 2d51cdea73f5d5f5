/*
 * Request body carrying a single nullable flag for recreating an order.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecreateRequest(
    val recreateOrderWithOnlyInStockItems: Boolean?
)
