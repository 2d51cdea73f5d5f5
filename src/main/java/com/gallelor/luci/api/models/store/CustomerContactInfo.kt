/*
 * Groups an optional email address, phone number and Address, each one nullable.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerContactInfo(
    val emailAddress: String?,
    val phoneNumber: String?,
    val address: Address?
)
