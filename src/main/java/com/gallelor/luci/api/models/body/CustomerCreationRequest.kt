package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

/**
 * Body of both customer creation and customer edits; every field may be left out.
 */
@JsonClass(generateAdapter = true)
data class CustomerCreationRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val address: Address? = null,
    val birthDay: Int? = null,
    val birthMonth: Int? = null,
    val note: String? = null
)
