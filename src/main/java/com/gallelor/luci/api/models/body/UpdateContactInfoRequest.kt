/*
 * Request body whose three contact fields are all nullable and default to null, so any subset may
 * be set.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateContactInfoRequest(
    val customerContactEmailAddress: String? = null,
    val phoneNumber: String? = null,
    val shipFromAddress: Address? = null
)
