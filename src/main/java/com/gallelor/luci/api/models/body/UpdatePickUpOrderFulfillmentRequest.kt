/*
 * Request body with one required flag saying whether pickup happened.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePickUpOrderFulfillmentRequest(val isPickedUp: Boolean)
