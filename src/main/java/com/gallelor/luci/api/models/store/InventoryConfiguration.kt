/*
 * Holds inventory flags; canAddItemsFromDso is optional and the other two are required.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InventoryConfiguration(
    val canEditPrice: Boolean,
    val canAddItemsFromDso: Boolean?,
    val newItemsVisibleByDefault: Boolean
)
