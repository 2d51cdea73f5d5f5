/*
 * Return request body, serialized by a Moshi-generated adapter.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.returns.LineItemReturn
import com.squareup.moshi.JsonClass

/**
 * source defaults to "Android" when the caller omits it.
 */
@JsonClass(generateAdapter = true)
data class ReturnOrderRequest(
        val returnNotes: String,
        val returnShipping: Boolean,
        val returnLineItems: List<LineItemReturn>,
        val source: String = "Android"
)
