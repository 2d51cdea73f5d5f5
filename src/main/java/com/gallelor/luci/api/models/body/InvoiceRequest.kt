/*
 * Request body for an invoice in which paymentDueDate is required, sendEmail defaults to false and
 * daysUntilPaymentIsDue defaults to null.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoiceRequest(
    val sendEmail: Boolean = false,
    val paymentDueDate: String,
    val daysUntilPaymentIsDue: Int? = null,
)
