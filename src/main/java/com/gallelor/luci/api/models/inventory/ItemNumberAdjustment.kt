/*
 * Pairs a product id with an optional retailer-assigned item number.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemNumberAdjustment(
    val itemNumberRetailerAssigned: String?,
    val productId: Int
)
