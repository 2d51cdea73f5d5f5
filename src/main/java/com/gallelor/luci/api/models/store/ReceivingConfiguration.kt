/*
 * Receiving settings read from JSON through Moshi; both fields are required.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceivingConfiguration(
    val canAddItemsToOrders: Boolean,
    val maxOrderLineItems: Int,
)
