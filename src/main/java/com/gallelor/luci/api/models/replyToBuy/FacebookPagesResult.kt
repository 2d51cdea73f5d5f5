/*
 * Wrapper for a page list, in which entries of data may be null.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacebookPagesResult(
    val data: List<FacebookPage?>
)
