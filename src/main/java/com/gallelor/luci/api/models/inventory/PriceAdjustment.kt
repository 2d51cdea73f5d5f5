/*
 * Pairs a product id with a required price.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceAdjustment(
    val price: Double,
    val productId: Int
)
