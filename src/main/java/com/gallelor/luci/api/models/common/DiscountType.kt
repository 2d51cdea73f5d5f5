/*
 * The two kinds of Discount, Dollar or Percentage, as an enum.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DiscountType {
    Dollar,
    Percentage;
}
