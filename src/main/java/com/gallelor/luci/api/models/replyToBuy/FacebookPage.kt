package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A Facebook page as the Graph API returns it; accessToken is only present in the user's page
 * list.
 */
@JsonClass(generateAdapter = true)
data class FacebookPage(
    val id: String?,
    val name: String,
    @Json(name = "access_token") val accessToken: String?,
    val picture: FacebookPagePicture
)

/**
 * Mirrors the nested picture.data.url shape of the JSON.
 */
@JsonClass(generateAdapter = true)
data class FacebookPagePicture(
    val data: FacebookPagePictureData
)

/**
 * url is non-null, so a picture without one fails to parse.
 */
@JsonClass(generateAdapter = true)
data class FacebookPagePictureData(
    val url: String
)
