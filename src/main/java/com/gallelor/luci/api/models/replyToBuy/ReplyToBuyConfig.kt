/*
 * Holds reply-to-buy settings as seven non-null properties; the annotation has Moshi generate an
 * adapter, which rejects missing or null fields.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReplyToBuyConfig(
    val userId: String,
    val pageId: String,
    val clientAccessToken: String,
    val dataAccessExpiresAt: String,
    val claimKeyword: String,
    val productGroupClaimCodes: List<ProductGroupClaimCode>,
    val missingProductGroups: List<MissingProductGroup>,
)
