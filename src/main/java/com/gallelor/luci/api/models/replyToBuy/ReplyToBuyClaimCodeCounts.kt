/*
 * Holds two integer counts: items with and without claim codes.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReplyToBuyClaimCodeCounts(
    val itemsWithClaimCodes: Int,
    val itemsWithoutClaimCodes: Int
)
