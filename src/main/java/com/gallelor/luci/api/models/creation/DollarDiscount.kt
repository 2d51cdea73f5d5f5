/*
 * A dollar-only Discount whose base fields are fixed from amount.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DollarDiscount(val amount: Int) : Discount(true, false, Amount(amount))
