/*
 * Pairs a required product id with a nullable featured flag.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedItemUpdates(
  val isFeatured: Boolean?, val productId: Int)
