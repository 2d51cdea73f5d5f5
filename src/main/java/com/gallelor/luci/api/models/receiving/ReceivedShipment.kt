/*
 * Models one received shipment: its id, received text and list of shipped items.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceivedShipment(
    val id: Int,
    val received: String,
    val shipmentItems: List<ShippedItem>
)
