/*
 * Holds the fulfillment method, with optional shipping or pickup details that both default to
 * null.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderFulfillment(
    val method: OrderFulfillmentMethod, val shipping: ShippingOrderFulfillment? = null,
    val pickup: PickupOrderFulfillment? = null
)
