/*
 * Holds a ready-made payment form URL as a required, non-null string.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrebuiltPaymentFormUrl(
    val paymentFormUrl: String
)
