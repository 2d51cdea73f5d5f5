/*
 * Converts YearlyData to and from JSON for Moshi, using one Int adapter for year and profitMargin
 * and one Double adapter for the other thirteen properties. toJson writes all fifteen properties
 * in the order of options. fromJson reads names in any order into nullable locals, skips unknown
 * names and then calls the primary constructor. YearlyData declares no defaults, so there is no
 * bit mask or reflective constructor here. Each of the fifteen properties must appear in the JSON
 * with a non-null value, or reading fails.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class YearlyDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YearlyData>() {
  /**
   * The position of each name is the index selectName returns, so these fifteen names, indexed 0
   * to 14, must stay in step with the branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("year", "cashAndCheckSales",
      "creditAndDebitSales", "personalUseSales", "inventoryAdjustments", "shippingAndHandling",
      "returns", "costOfGoods", "freeItemAmount", "salesTax", "chargebacks", "totalSales", "profit",
      "profitMargin", "totalTaxReimbursement")

  /**
   * Shared by year and profitMargin; both are primitive ints, so the adapter is looked up by the
   * primitive type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "year")

  /**
   * Shared by the thirteen Double properties; the name passed is only that of the first.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "cashAndCheckSales")

  override fun toJson(writer: JsonWriter, `value`: YearlyData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // inventoryAdjustments is written like the others even though it is not part of PeriodData, so
    // every object this method writes carries all fifteen names.
    writer.beginObject()
    writer.name("year")
    this.intAdapter.toJson(writer, value.year)
    writer.name("cashAndCheckSales")
    this.doubleAdapter.toJson(writer, value.cashAndCheckSales)
    writer.name("creditAndDebitSales")
    this.doubleAdapter.toJson(writer, value.creditAndDebitSales)
    writer.name("personalUseSales")
    this.doubleAdapter.toJson(writer, value.personalUseSales)
    writer.name("inventoryAdjustments")
    this.doubleAdapter.toJson(writer, value.inventoryAdjustments)
    writer.name("shippingAndHandling")
    this.doubleAdapter.toJson(writer, value.shippingAndHandling)
    writer.name("returns")
    this.doubleAdapter.toJson(writer, value.returns)
    writer.name("costOfGoods")
    this.doubleAdapter.toJson(writer, value.costOfGoods)
    writer.name("freeItemAmount")
    this.doubleAdapter.toJson(writer, value.freeItemAmount)
    writer.name("salesTax")
    this.doubleAdapter.toJson(writer, value.salesTax)
    writer.name("chargebacks")
    this.doubleAdapter.toJson(writer, value.chargebacks)
    writer.name("totalSales")
    this.doubleAdapter.toJson(writer, value.totalSales)
    writer.name("profit")
    this.doubleAdapter.toJson(writer, value.profit)
    writer.name("profitMargin")
    this.intAdapter.toJson(writer, value.profitMargin)
    writer.name("totalTaxReimbursement")
    this.doubleAdapter.toJson(writer, value.totalTaxReimbursement)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): YearlyData {
    // Each local stays null until its name is read, so absence is detected after the loop; a later
    // duplicate of a name overwrites the earlier value.
    var year: Int? = null
    var cashAndCheckSales: Double? = null
    var creditAndDebitSales: Double? = null
    var personalUseSales: Double? = null
    var inventoryAdjustments: Double? = null
    var shippingAndHandling: Double? = null
    var returns: Double? = null
    var costOfGoods: Double? = null
    var freeItemAmount: Double? = null
    var salesTax: Double? = null
    var chargebacks: Double? = null
    var totalSales: Double? = null
    var profit: Double? = null
    var profitMargin: Int? = null
    var totalTaxReimbursement: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // The Int adapter rejects a number that is not exactly an int, such as 2023.5, instead of
        // truncating it.
        0 -> year = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year", "year",
            reader)
        // A JSON null here throws unexpectedNull immediately rather than being treated as a
        // missing property; an integer literal such as 5 is accepted and read as 5.0.
        1 -> cashAndCheckSales = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("cashAndCheckSales", "cashAndCheckSales", reader)
        2 -> creditAndDebitSales = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("creditAndDebitSales", "creditAndDebitSales", reader)
        3 -> personalUseSales = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("personalUseSales", "personalUseSales", reader)
        4 -> inventoryAdjustments = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("inventoryAdjustments", "inventoryAdjustments", reader)
        5 -> shippingAndHandling = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("shippingAndHandling", "shippingAndHandling", reader)
        6 -> returns = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("returns",
            "returns", reader)
        7 -> costOfGoods = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("costOfGoods", "costOfGoods", reader)
        8 -> freeItemAmount = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("freeItemAmount", "freeItemAmount", reader)
        9 -> salesTax = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("salesTax",
            "salesTax", reader)
        10 -> chargebacks = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("chargebacks", "chargebacks", reader)
        11 -> totalSales = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalSales", "totalSales", reader)
        12 -> profit = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profit",
            "profit", reader)
        // profitMargin is read as an Int, so a fractional margin such as 12.5 fails here even
        // though the Double figures around it accept fractions.
        13 -> profitMargin = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("profitMargin", "profitMargin", reader)
        14 -> totalTaxReimbursement = this.doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalTaxReimbursement", "totalTaxReimbursement", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object must be closed before construction, so missing properties are checked only after
    // the whole object has been consumed.
    reader.endObject()
    // Arguments are evaluated in the order written, so when several properties are missing, the
    // exception names the first one in this list. For example, an object lacking both returns and
    // profit reports returns.
    return YearlyData(
        year = year ?: throw Util.missingProperty("year", "year", reader),
        cashAndCheckSales = cashAndCheckSales ?: throw Util.missingProperty("cashAndCheckSales",
            "cashAndCheckSales", reader),
        creditAndDebitSales = creditAndDebitSales ?: throw
            Util.missingProperty("creditAndDebitSales", "creditAndDebitSales", reader),
        personalUseSales = personalUseSales ?: throw Util.missingProperty("personalUseSales",
            "personalUseSales", reader),
        inventoryAdjustments = inventoryAdjustments ?: throw
            Util.missingProperty("inventoryAdjustments", "inventoryAdjustments", reader),
        shippingAndHandling = shippingAndHandling ?: throw
            Util.missingProperty("shippingAndHandling", "shippingAndHandling", reader),
        returns = returns ?: throw Util.missingProperty("returns", "returns", reader),
        costOfGoods = costOfGoods ?: throw Util.missingProperty("costOfGoods", "costOfGoods",
            reader),
        freeItemAmount = freeItemAmount ?: throw Util.missingProperty("freeItemAmount",
            "freeItemAmount", reader),
        salesTax = salesTax ?: throw Util.missingProperty("salesTax", "salesTax", reader),
        chargebacks = chargebacks ?: throw Util.missingProperty("chargebacks", "chargebacks",
            reader),
        totalSales = totalSales ?: throw Util.missingProperty("totalSales", "totalSales", reader),
        profit = profit ?: throw Util.missingProperty("profit", "profit", reader),
        profitMargin = profitMargin ?: throw Util.missingProperty("profitMargin", "profitMargin",
            reader),
        totalTaxReimbursement = totalTaxReimbursement ?: throw
            Util.missingProperty("totalTaxReimbursement", "totalTaxReimbursement", reader)
    )
  }

  override fun toString(): String {
    // Capacity 32 equals the result length: 21 characters for the prefix, 10 for the class name
    // and 1 for the closing parenthesis.
    return buildString(32) {
        append("GeneratedJsonAdapter(").append("YearlyData").append(')') }
  }
}
