/*
 * Holds boolean switches for order actions and tax options, decoded from JSON by Moshi.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

/**
 * The generated adapter fails if any of these non-null fields is missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class OrdersConfiguration (
    val canCreateOrder: Boolean,
    val canEditOrder: Boolean,
    val canPayForOrder: Boolean,
    val canSendInvoice: Boolean,
    val enableCreditCards: Boolean,
    val isTaxReimbursement: Boolean,
    val showChargeTaxToggle: Boolean
)
