/*
 * Holds one owner's name, birth date, email, title and ssn as strings, an Int percentage and a
 * nested Address, all required.
 */
package com.gallelor.luci.api.models.tenant

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessOwner(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String,
    val email: String,
    val percentage: Int,
    val title: String,
    val ssn: String,
    val address: Address,
)
