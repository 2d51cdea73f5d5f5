/*
 * Request body carrying a single required integer quantity.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModifyLineItemRequest(
    val quantity: Int
)
