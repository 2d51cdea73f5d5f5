/*
 * Three required Int properties, so decoding needs all three JSON keys.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuantityAdjustment(
    val adjustmentReasonId: Int,
    val onHandQuantityChange: Int,
    val productId: Int,
)
