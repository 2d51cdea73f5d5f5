package com.gallelor.luci.api.models.common

import com.gallelor.wayroo.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Images(
    val originalImage: Image? = null,
    val imageVariants: List<Image> = emptyList(),

    // Drawable resource used as a placeholder image
    @Transient val placeholder: Int = R.drawable.default_product_image
) {
    // Url of the first variant, else of the original image
    @Transient val imageUrl: String?

    init {
      // An empty variant list falls back to the original image, and both missing gives null.
      imageUrl = imageVariants.getOrNull(0)?.url ?: originalImage?.url
    }
}
