/*
 * Request body pairing a time zone id with an overwrite flag.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreTimeZoneRequest(
    val timeZoneId: String,
    val overwriteExisting: Boolean
)
