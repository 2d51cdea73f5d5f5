/*
 * Holds one flat shipping amount, read from and written to JSON by Moshi.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZeroWeightAndUpShippingRule(
    val shippingAmount: Double
)
