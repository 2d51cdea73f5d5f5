/*
 * Pairs a product id with an optional visibility flag.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemVisibilityUpdates(
    val isVisible: Boolean?,
    val productId: Int
)
