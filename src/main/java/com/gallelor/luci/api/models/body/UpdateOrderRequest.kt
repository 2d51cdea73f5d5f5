/*
 * Order update body: notes and chargeTax default to null, while toBeShipped and freeShipping are
 * required.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class UpdateOrderRequest(
  val notes: String? = null,
  val chargeTax: Boolean? = null,
  val toBeShipped: Boolean,
  val freeShipping: Boolean
)
