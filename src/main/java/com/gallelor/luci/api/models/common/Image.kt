/*
 * Image URL with height, byte count and width, each defaulting to zero.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image (
    val url: String,
    val height: Int = 0,
    val byteCount: Int = 0,
    val width: Int = 0
)
