/*
 * Request body holding a list of line items, which Moshi reads and writes through its JSON
 * adapter.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.creation.LineItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateOrderLineItemsRequest(val orderLineItemsRequest: List<LineItem>)
