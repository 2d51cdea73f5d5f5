/*
 * Carries invoice settings: optional expiration and reminder periods, a required reminder switch,
 * and an optional expiration strategy and weekday.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoiceConfiguration(
    val invoiceExpirationPeriod: Int?,
    val invoiceReminderPeriod: Int?,
    val invoiceReminderEnabled: Boolean,
    val invoiceExpirationStrategy: String?,
    val invoiceExpirationDayOfWeek: String?
)
