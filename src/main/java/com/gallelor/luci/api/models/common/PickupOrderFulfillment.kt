/*
 * Records whether an order was picked up, with an optional date string.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PickupOrderFulfillment(
    val isPickedUp: Boolean,
    val pickedUpDate: String?,
)
