/*
 * Describes whether in-store pickup is allowed, with optional instructions and a required Address,
 * decoded from JSON by Moshi.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PickupPolicy (
    val allowInStorePickup: Boolean,
    val instructions: String?,
    val pickupAddress: Address
)
