/*
 * Request body pairing a retailer's full name with a contact email.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateRetailerInfoRequest(
    val fullName: String,
    val retailerContactEmail: String,
)
