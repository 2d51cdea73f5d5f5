/*
 * Minimal product record: id, sku, stock on hand and msrp.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDetail(
    val id: Int,
    val sku: String,
    val quantityOnHand: Int,
    val msrp: Double
)
