/*
 * Carries an image's byte count, height, width, id, type and URL, every one required.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandingImage(
    val byteCount: Int,
    val height: Int,
    val imageId: Int,
    val imageType: String,
    val url: String,
    val width: Int
)
