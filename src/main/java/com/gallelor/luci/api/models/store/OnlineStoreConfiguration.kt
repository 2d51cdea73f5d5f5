/*
 * Holds two required booleans; JsonClass makes Moshi use OnlineStoreConfigurationJsonAdapter.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnlineStoreConfiguration(
  val allowEnableOnlineStore: Boolean,
  val showSection: Boolean
)
