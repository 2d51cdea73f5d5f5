/*
 * Holds a payment method's numeric value and its name, for Moshi JSON.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethod(
    val value: Int,
    val name: String
)
