/*
 * Amount plus a DiscountType, serialised to JSON by Moshi.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Discount(
  val amount: Double,
  val discountType: DiscountType
)
