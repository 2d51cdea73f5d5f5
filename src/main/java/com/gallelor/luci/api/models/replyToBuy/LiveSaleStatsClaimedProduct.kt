package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

/**
 * Only imageUrl is optional.
 */
@JsonClass(generateAdapter = true)
data class LiveSaleStatsClaimedProduct(
    val productName: String,
    val price: Double,
    val claimCode: Int,
    val imageUrl: String?,
    val quantityClaimed: Int,
    val streamId: Int
)
