package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass
import java.time.LocalDate
import java.time.Month

/**
 * One month of figures, exposed through PeriodData so callers can treat months and other periods
 * alike.
 */
@JsonClass(generateAdapter = true)
data class MonthlyData(
    val month: String,
    val year: Int,
    val cashAndCheckSales: Double,
    val creditAndDebitSales: Double,
    val personalUseSales: Double,
    val inventoryAdjustments: Double,
    val shippingAndHandling: Double,
    val returns: Double,
    val costOfGoods: Double,
    val freeItemAmount: Double,
    val salesTax: Double,
    val chargebacks: Double,
    val totalSales: Double,
    val profit: Double,
    val profitMargin: Int,
    val totalTaxReimbursement: Double,
) : PeriodData {
    override val periodProfit: Double
        get() = profit
    override val periodCostOfGoods: Double
        get() = costOfGoods
    override val periodYear: Int
        get() = year
    override val periodTotalSales: Double
        get() = totalSales

    override val periodCashAndCheckSales: Double
        get() = cashAndCheckSales
    override val periodSalesTax: Double
        get() = salesTax
    override val periodCreditAndDebitSales: Double
        get() = creditAndDebitSales
    override val periodReturns: Double
        get() = returns
    override val periodChargebacks: Double
        get() = chargebacks
    override val periodShippingAndHandling: Double
        get() = shippingAndHandling
    override val periodFreeItemAmount: Double
        get() = freeItemAmount
    override val periodPersonalUseSales: Double
        get() = personalUseSales
    override val periodProfitMargin: Int
        get() = profitMargin

    override val periodTotalTaxReimbursement: Double
        get() = totalTaxReimbursement

    /**
     * Evaluated once at construction from the system clock and never serialized. A value built
     * near a year boundary can therefore differ from one built later. The month match ignores
     * case, so "December" and "DECEMBER" both count. Any year other than the current one, past or
     * future, makes it true.
     */
    @Transient
    val isPriorYearDecember: Boolean = Month.DECEMBER.name.lowercase() == month.lowercase() && year != LocalDate.now().year
}
