/*
 * Describes a discount by two flags plus optional dollar and percentage amounts, and is open for
 * subclasses.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Discount(
    val useDollarDiscount: Boolean,
    val usePercentageDiscount: Boolean,
    val dollar: Amount? = null,
    val percentage: Amount? = null,
)
