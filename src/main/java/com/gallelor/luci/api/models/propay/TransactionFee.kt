/*
 * Holds a flat amount and a percentage, both required non-null doubles.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionFee (
    val flatFee: Double,
    val percentageFee: Double
)
