/*
 * Request body for one line item: product id, quantity and personal-use flag.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewLineItemRequest(
    val productId: Int,
    val quantity: Int,
    val forPersonalUse: Boolean
)
