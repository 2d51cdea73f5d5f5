/*
 * Describes a payment processor's setup state decoded from JSON; only applicationStatus may be
 * absent or null.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentProcessorConfiguration (
    val applicationStatus: String?,
    val paymentProcessor: String,
    val paymentProcessorIsSetup: Boolean,
    val paymentProcessorSetupRequired: Boolean
)
