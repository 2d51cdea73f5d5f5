/*
 * Five optional social account URLs; each defaults to null, so an empty object is still a valid
 * request.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateSocialLinksRequest(
    val pinterestAccountUrl: String? = null,
    val facebookAccountUrl: String? = null,
    val twitterAccountUrl: String? = null,
    val instagramAccountUrl: String? = null,
    val youtubeAccountUrl: String? = null
)
