/*
 * Setup progress flags for a store, each required, plus the required payment processor
 * configuration.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetupConfiguration(
    val hasPickupPolicy: Boolean,
    val hasReturnPolicy: Boolean,
    val hasShippingPolicy: Boolean,
    val hasShippingRules: Boolean,
    val hasSocialMediaAccounts: Boolean,
    val isSetup: Boolean,
    val paymentProcessor: PaymentProcessorConfiguration,
)
