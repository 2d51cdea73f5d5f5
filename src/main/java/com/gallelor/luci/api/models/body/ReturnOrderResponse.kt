/*
 * Response body pairing the returned order with its partial credit result, parsed by a
 * Moshi-generated adapter.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.returns.PartialCreditResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReturnOrderResponse(
    val partialCreditResponse: PartialCreditResponse,
    val returnOrder: Order
)
