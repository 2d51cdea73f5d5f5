/*
 * Single required login URL, read and written by its generated Moshi adapter.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingEasyLoginUrl(
  val loginUrl: String,
)
