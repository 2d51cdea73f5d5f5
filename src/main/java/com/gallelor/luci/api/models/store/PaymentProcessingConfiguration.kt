/*
 * Carries two boolean flags for a payment-processing section, decoded from JSON by a
 * Moshi-generated adapter.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentProcessingConfiguration (
    val showAccountManagementOptions: Boolean,
    val showSection: Boolean
)
