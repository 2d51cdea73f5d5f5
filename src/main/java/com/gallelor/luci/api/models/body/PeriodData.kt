/*
 * Read-only shape for one period's sales, costs, taxes, profit and margin, tagged with its year;
 * every implementer must supply all of these properties.
 */
package com.gallelor.luci.api.models.body

interface PeriodData {
  // Period values are Double, period counts are Int
  val cashAndCheckSales: Double
  val creditAndDebitSales: Double
  val year: Int
  val personalUseSales: Double
  val shippingAndHandling: Double
  val returns: Double
  val costOfGoods: Double
  val freeItemAmount: Double
  val salesTax: Double
  val chargebacks: Double
  val totalSales: Double
  val profit: Double
  val profitMargin: Int
  val totalTaxReimbursement: Double
}
