/*
 * Holds two optional TransactionFee values, HandKey and Swipe.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionFees (
    val HandKey: TransactionFee?,
    val Swipe: TransactionFee?
)
