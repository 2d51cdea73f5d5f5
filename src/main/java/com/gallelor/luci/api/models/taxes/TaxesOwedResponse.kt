/*
 * Owed tax response: per-month entries, an optional period range and one total.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaxesOwedResponse(
    val aggregateData: List<MonthlyTaxOwed>,
    val periodFrom: Period?,
    val periodTo: Period?,
    val totalAmount: Double
)
