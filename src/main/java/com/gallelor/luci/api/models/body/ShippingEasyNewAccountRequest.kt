/*
 * Request body carrying one password; Moshi generates its JSON adapter.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingEasyNewAccountRequest(

    val password: String
)
