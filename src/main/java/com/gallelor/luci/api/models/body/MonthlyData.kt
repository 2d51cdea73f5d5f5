/*
 * Holds one month's sales, cost, tax and profit figures as a Moshi-mapped data class that
 * implements PeriodData, with the month given as free text and the year as a number. The
 * period-prefixed getters only read back the matching constructor values, so they always equal
 * them.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass
import java.time.LocalDate
import java.time.Month

@JsonClass(generateAdapter = true)
data class MonthlyData(
    val month: String,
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
    override val totalTaxReimbursement: Double,
) : PeriodData {
    /**
     * Each period getter is computed on every access from the constructor value and adds no state
     * of its own.
     */
    val periodProfit: Double
        get() = profit
    val periodCostOfGoods: Double
        get() = costOfGoods
    val periodYear: Int
        get() = year
    val periodTotalSales: Double
        get() = totalSales

    val periodCashAndCheckSales: Double
        get() = cashAndCheckSales
    val periodSalesTax: Double
        get() = salesTax
    val periodCreditAndDebitSales: Double
        get() = creditAndDebitSales
    val periodReturns: Double
        get() = returns
    val periodChargebacks: Double
        get() = chargebacks
    val periodShippingAndHandling: Double
        get() = shippingAndHandling
    val periodFreeItemAmount: Double
        get() = freeItemAmount
    val periodPersonalUseSales: Double
        get() = personalUseSales
    val periodProfitMargin: Int
        get() = profitMargin

    val periodTotalTaxReimbursement: Double
        get() = totalTaxReimbursement

    /**
     * This value is set once when an instance is built, from the month, the year and the clock's
     * current year. It is true when the month is "december" in any letter case and the year is any
     * year other than the current one, including a later year. Being transient, it is left out of
     * serialization.
     */
    @Transient
    val isPriorYearDecember: Boolean = Month.DECEMBER.name.lowercase() == month.lowercase() && year != LocalDate.now().year
}
