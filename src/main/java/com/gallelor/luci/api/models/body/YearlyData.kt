/*
 * Carries one year's sales, cost, tax and profit figures as a Moshi-serializable value with no
 * defaults. Every property but inventoryAdjustments overrides a PeriodData member, so that one is
 * reachable only through YearlyData itself.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YearlyData(
    override val year: Int,
    override val cashAndCheckSales: Double,
    override val creditAndDebitSales: Double,
    override val personalUseSales: Double,
    val inventoryAdjustments: Double,
    override val shippingAndHandling: Double,
    override val returns: Double,
    override val costOfGoods: Double,
    override val freeItemAmount: Double,
    override val salesTax: Double,
    override val chargebacks: Double,
    override val totalSales: Double,
    override val profit: Double,
    override val profitMargin: Int,
    override val totalTaxReimbursement: Double
) : PeriodData
