/*
 * Request body with one required flag saying whether the order was picked up.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateOrderPickupConfiguration(val isPickedUp: Boolean)
