/*
 * Holds two required booleans; JsonClass makes Moshi use MenuConfigurationJsonAdapter.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuConfiguration(
  val showManageFunds: Boolean,
  val showSalesTax: Boolean
)
