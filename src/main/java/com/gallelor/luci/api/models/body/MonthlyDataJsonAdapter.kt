/*
 * Converts MonthlyData to and from a JSON object whose sixteen keys match the constructor's
 * parameter names. The options table fixes the index of each key, and the when branches in
 * fromJson rely on those indices, so the table and the branches must stay in the same order. Three
 * element adapters are shared: the String one for month, the Int one for year and profitMargin,
 * and the Double one for every other amount. toJson writes all sixteen keys back in the same order
 * as the table.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MonthlyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonthlyData>() {
    /**
     * selectName returns the position of a key in this list, so "month" gives 0 and
     * "totalTaxReimbursement" gives 15, and any other key gives -1. Inserting a name in the middle
     * shifts every later index, and the when branches in fromJson must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("month", "year",
        "cashAndCheckSales", "creditAndDebitSales", "personalUseSales", "inventoryAdjustments",
        "shippingAndHandling", "returns", "costOfGoods", "freeItemAmount", "salesTax", "chargebacks",
        "totalSales", "profit", "profitMargin", "totalTaxReimbursement")
    /**
     * Reads and writes the month text; the ?: throw in fromJson handles any null this adapter
     * returns.
     */
    private val monthAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
         "month")
    /**
     * Int::class.java is the primitive int class, and this one adapter also serves profitMargin in
     * both directions.
     */
    private val yearAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
         "year")
    /**
     * Used for every Double field in fromJson and toJson, not only cashAndCheckSales.
     */
    private val cashAndCheckSalesAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "cashAndCheckSales")

    /**
     * Checks each field twice. A key that is present with a null value fails at once inside the
     * loop. A key that never appears leaves its local null, and it fails when the constructor
     * arguments are built. Each local starts null only to mark "not seen yet". If a key repeats,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): MonthlyData {
        var month: String? = null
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
            // Dispatches on the index of the key in options; for example, the key "returns" gives
            // 7 and is read as a Double into returns.
            when (reader.selectName(this.options)) {
                0 -> month = this.monthAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("month", "month", reader)
                1 -> year = this.yearAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year",
                    "year", reader)
                2 -> cashAndCheckSales = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("cashAndCheckSales", "cashAndCheckSales", reader)
                3 -> creditAndDebitSales = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("creditAndDebitSales", "creditAndDebitSales", reader)
                4 -> personalUseSales = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("personalUseSales", "personalUseSales", reader)
                5 -> inventoryAdjustments = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("inventoryAdjustments", "inventoryAdjustments", reader)
                6 -> shippingAndHandling = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("shippingAndHandling", "shippingAndHandling", reader)
                7 -> returns = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("returns", "returns", reader)
                8 -> costOfGoods = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("costOfGoods", "costOfGoods", reader)
                9 -> freeItemAmount = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("freeItemAmount", "freeItemAmount", reader)
                10 -> salesTax = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("salesTax", "salesTax", reader)
                11 -> chargebacks = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("chargebacks", "chargebacks", reader)
                12 -> totalSales = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("totalSales", "totalSales", reader)
                13 -> profit = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("profit", "profit", reader)
                // profitMargin is read with the Int adapter, so a JSON value such as 12.5 is
                // rejected by Moshi's nextInt instead of being rounded.
                14 -> profitMargin = this.yearAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("profitMargin", "profitMargin", reader)
                15 -> totalTaxReimbursement = this.cashAndCheckSalesAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("totalTaxReimbursement", "totalTaxReimbursement", reader)
                -1 -> {
                    // Unknown keys are dropped. The name has to be skipped before its value so
                    // that the reader stays aligned for the next hasNext and selectName.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, and runs only after hasNext reports no more members.
        reader.endObject()
        // Every field is required, and the arguments are checked in order, so missingProperty
        // names the first absent key; an object lacking both salesTax and profit reports salesTax.
        return MonthlyData(
                month = month ?: throw Util.missingProperty("month", "month", reader),
                year = year ?: throw Util.missingProperty("year", "year", reader),
                cashAndCheckSales = cashAndCheckSales ?: throw Util.missingProperty("cashAndCheckSales",
                        "cashAndCheckSales", reader),
                creditAndDebitSales = creditAndDebitSales ?: throw Util.missingProperty("creditAndDebitSales",
                        "creditAndDebitSales", reader),
                personalUseSales = personalUseSales ?: throw Util.missingProperty("personalUseSales",
                        "personalUseSales", reader),
                inventoryAdjustments = inventoryAdjustments ?: throw Util.missingProperty("inventoryAdjustments",
                        "inventoryAdjustments", reader),
                shippingAndHandling = shippingAndHandling ?: throw Util.missingProperty("shippingAndHandling",
                        "shippingAndHandling", reader),
                returns = returns ?: throw Util.missingProperty("returns", "returns", reader),
                costOfGoods = costOfGoods ?: throw Util.missingProperty("costOfGoods", "costOfGoods", reader),
                freeItemAmount = freeItemAmount ?: throw Util.missingProperty("freeItemAmount",
                        "freeItemAmount", reader),
                salesTax = salesTax ?: throw Util.missingProperty("salesTax", "salesTax", reader),
                chargebacks = chargebacks ?: throw Util.missingProperty("chargebacks", "chargebacks",
                        reader),
                totalSales = totalSales ?: throw Util.missingProperty("totalSales", "totalSales", reader),
                profit = profit ?: throw Util.missingProperty("profit", "profit", reader),
                profitMargin = profitMargin ?: throw Util.missingProperty("profitMargin", "profitMargin",
                        reader),
                totalTaxReimbursement = totalTaxReimbursement ?: throw Util.missingProperty("totalTaxReimbursement",
                        "totalTaxReimbursement", reader)
        )
    }

    /**
     * Writes the keys in the same fixed order as options. A null value throws
     * NullPointerException, so callers that may pass null wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, nullableValue: MonthlyData?) {
        val value = nullableValue ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("month")
        this.monthAdapter.toJson(writer, value.month)
        writer.name("year")
        this.yearAdapter.toJson(writer, value.year)
        writer.name("cashAndCheckSales")
        this.cashAndCheckSalesAdapter.toJson(writer, value.cashAndCheckSales)
        writer.name("creditAndDebitSales")
        this.cashAndCheckSalesAdapter.toJson(writer, value.creditAndDebitSales)
        writer.name("personalUseSales")
        this.cashAndCheckSalesAdapter.toJson(writer, value.personalUseSales)
        writer.name("inventoryAdjustments")
        this.cashAndCheckSalesAdapter.toJson(writer, value.inventoryAdjustments)
        writer.name("shippingAndHandling")
        this.cashAndCheckSalesAdapter.toJson(writer, value.shippingAndHandling)
        writer.name("returns")
        this.cashAndCheckSalesAdapter.toJson(writer, value.returns)
        writer.name("costOfGoods")
        this.cashAndCheckSalesAdapter.toJson(writer, value.costOfGoods)
        writer.name("freeItemAmount")
        this.cashAndCheckSalesAdapter.toJson(writer, value.freeItemAmount)
        writer.name("salesTax")
        this.cashAndCheckSalesAdapter.toJson(writer, value.salesTax)
        writer.name("chargebacks")
        this.cashAndCheckSalesAdapter.toJson(writer, value.chargebacks)
        writer.name("totalSales")
        this.cashAndCheckSalesAdapter.toJson(writer, value.totalSales)
        writer.name("profit")
        this.cashAndCheckSalesAdapter.toJson(writer, value.profit)
        writer.name("profitMargin")
        this.yearAdapter.toJson(writer, value.profitMargin)
        writer.name("totalTaxReimbursement")
        this.cashAndCheckSalesAdapter.toJson(writer, value.totalTaxReimbursement)
        writer.endObject()
    }


    /**
     * The capacity 33 is the exact length of "GeneratedJsonAdapter(MonthlyData)": 21 characters of
     * prefix, 11 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MonthlyData").append(')')
    }
}
