/*
 * Percentage discount that wraps amount as the percentage and sets only the percentage flag.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PercentDiscount(val amount: Int): Discount(
    useDollarDiscount = false,
    usePercentageDiscount = true,
    percentage = Amount(amount)
)
