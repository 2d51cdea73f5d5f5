/*
 * Pairs a returned quantity with a line item id; Moshi reads it through LineItemReturnJsonAdapter.
 */
package com.gallelor.luci.api.models.returns

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LineItemReturn(
    val quantity: Int,
    val lineItemId: Int
)
