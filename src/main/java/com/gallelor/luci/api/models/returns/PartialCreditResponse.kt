/*
 * Two required refund amounts, cash and card, decoded by PartialCreditResponseJsonAdapter.
 */
package com.gallelor.luci.api.models.returns

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartialCreditResponse(
    val customerCashRefund: Double,
    val customerRefundedCardAmount: Double
)
