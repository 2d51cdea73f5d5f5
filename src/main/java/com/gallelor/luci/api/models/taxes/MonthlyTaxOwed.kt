/*
 * Holds one month's sales tax summary as received in JSON, plus a status enum derived from the raw
 * status text.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonthlyTaxOwed(
    val cashCheckOrdersCount: Int,
    val collectedTaxTotal: Double,
    val month: String,
    val paid: String?,
    val personalUseOrdersCount: Int,
    val personalUseTaxTotal: Double,
    val returnOrdersCount: Int,
    val salesTaxAmount: Double,
    val status: String,
    val year: Int
) {
    // Unknown status values fall back to Credit.
    val salesTaxStatus: SalesTaxStatus by lazy {
        // Matched against each label exactly, once, on first access.
        SalesTaxStatus.values().firstOrNull { it.label == status } ?: SalesTaxStatus.Credit
    }
}
