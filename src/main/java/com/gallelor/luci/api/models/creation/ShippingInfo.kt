/*
 * Shipping details: a required ShipTo address plus two required integers.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingInfo(
    val shipTo: ShipTo,
    val shippingAmount: Int,
    val shippingProviderId: Int
)
