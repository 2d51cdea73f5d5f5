/*
 * Shipping status for an order; the carrier and tracking number default to null.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateShippedOrderFulfillmentRequest(
    val isShipped: Boolean,
    val carrier: String? = null,
    val trackingNumber: String? = null
)
