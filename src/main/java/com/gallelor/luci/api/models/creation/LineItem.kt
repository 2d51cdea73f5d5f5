/*
 * One ordered product with its id, quantity, optional discount and free quantity.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LineItem(
    val discount: Discount?,
    val productId: Int,
    val quantity: Int,
    val freeQuantity: Int? = null
)
