/*
 * Holds the body of a store-info update that Moshi turns into JSON through a generated adapter. If
 * the JSON leaves out updateShippingReturnPolicy, it falls back to false.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateStoreInfoRequest(
    val customerContactEmailAddress: String,
    val phoneNumber: String,
    val shipFromAddress: Address,
    val fullName: String,
    val retailerContactEmail: String,
    val updateShippingReturnPolicy: Boolean = false
)
