/*
 * Revenue and profit figures as monthly and yearly lists, Moshi-parsed.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RevenueAndProfitData(
    val monthly: List<MonthlyData>,
    val yearly: List<YearlyData>
)
