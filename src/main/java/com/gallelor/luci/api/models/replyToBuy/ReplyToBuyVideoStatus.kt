/*
 * Wraps a single integer status under one JSON key.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReplyToBuyVideoStatus(
    val replyToBuyVideoStatus: Int
)
