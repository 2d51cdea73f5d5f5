/*
 * Holds seven optional store fields, covering the email signature, the default visibility of new
 * items and invoice expiry and reminder options.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreModification(
    val emailSignature: String?,
    val newItemsVisibleByDefault: Boolean?,

    val invoiceExpirationPeriod: Int?,
    val invoiceReminderPeriod: Int?,
    val invoiceReminderEnabled: Boolean?,
    val invoiceExpirationStrategy: String?,
    val invoiceExpirationDayOfWeek: String?,
)
