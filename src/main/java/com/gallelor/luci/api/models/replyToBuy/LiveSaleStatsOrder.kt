/*
 * Immutable record of one live sale order, read and written as JSON; only imageUrl may be null.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveSaleStatsOrder(
    val customerName: String,
    val netAmount: Double,
    val grossAmount: Double,
    val quantity: Int,
    val claimCode: Int,
    val imageUrl: String?,
    val productName: String,
    val streamId: Int,
    val orderId: Int
)
