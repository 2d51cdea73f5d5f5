/*
 * Holds a product id, a quantity and two flags; the retailer-assigned item number is the only
 * nullable field.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddInventoryItem(
  val productId: Int,
  val quantity: Int,
  val itemNumberRetailerAssigned: String?,
  val isFeatured: Boolean,
  val isVisible: Boolean
)
