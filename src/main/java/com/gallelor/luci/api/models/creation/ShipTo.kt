/*
 * Five-field postal address in which every field is required and non-null.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShipTo(
    val city: String,
    val line1: String,
    val line2: String,
    val state: String,
    val zip: String,
)
