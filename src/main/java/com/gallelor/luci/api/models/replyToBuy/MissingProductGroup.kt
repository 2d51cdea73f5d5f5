/*
 * Immutable id and name pair, read and written as JSON.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MissingProductGroup(
    val id: Int,
    val name: String
)
