/*
 * Holds user and page IDs, a claim keyword and an optional short-lived access token.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReplyToBuyConfigRequest(
        val userId: String,
        val pageId: String,
        val shortLivedUserAccessToken: String?,
        val claimKeyword: String
)
