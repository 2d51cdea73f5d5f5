/*
 * Moshi-serialized body that sends a single device token for the store.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetStoreDeviceTokenRequest(
    val deviceToken: String
)
