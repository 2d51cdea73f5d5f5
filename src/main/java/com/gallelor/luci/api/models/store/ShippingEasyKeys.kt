package com.gallelor.luci.api.models.store

/**
 * Holds the three ShippingEasy credential strings, each of which may be null.
 */
data class ShippingEasyKeys(
  val apiKey: String?,
  val apiSecret: String?,
  val storeApiKey: String?,
)
