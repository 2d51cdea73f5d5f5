/*
 * Each constant's method string equals its name; Moshi uses its built-in enum adapter.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OrderFulfillmentMethod(val method: String) {
    Pickup("Pickup"),
    PointOfSale("PointOfSale"),
    Shipping("Shipping")
}
