/*
 * Request body listing received shipment item adjustments; Moshi generates its JSON adapter.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.receiving.Adjustment
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceiveItemsRequest(
        val receivedShipmentItems: List<Adjustment>
)
