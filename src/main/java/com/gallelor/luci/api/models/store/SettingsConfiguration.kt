/*
 * Store settings: required online-store and payment-processing sections plus an optional time zone
 * identifier.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SettingsConfiguration(
    val onlineStore: OnlineStoreConfiguration,
    val paymentProcessing: PaymentProcessingConfiguration,
    val timeZoneId: String?,
)
