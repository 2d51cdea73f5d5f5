/*
 * Payment request: the period range covered and the amount paid.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaxesPaidRequest(
    val periodFrom: Period,
    val periodTo: Period,
    val amountPaid: Double
)
