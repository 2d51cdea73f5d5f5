/*
 * Response body carrying the integer paymentId of a payment.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentResponse(
    val paymentId: Int
)
