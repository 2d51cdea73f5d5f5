/*
 * Reads and writes MonthlyTaxOwed as a JSON object with ten keys named after its constructor
 * properties. fromJson collects each recognized key into a nullable local through the matching
 * Moshi adapter and skips unknown keys. After endObject it builds the object, throwing for any
 * required key that never appeared. toJson writes the ten keys back in a fixed order. paid is the
 * only key allowed to be null or absent, and the derived salesTaxStatus is never read or written
 * here, so it is recomputed from status after decoding.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MonthlyTaxOwedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonthlyTaxOwed>() {
    /**
     * Index order here drives the when branches in fromJson: index 3 is paid, 8 is status and 9 is
     * year.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cashCheckOrdersCount",
            "collectedTaxTotal", "month", "paid", "personalUseOrdersCount",
            "personalUseTaxTotal", "returnOrdersCount", "salesTaxAmount", "status", "year")

    /**
     * Shared by all four Int properties (cashCheckOrdersCount, personalUseOrdersCount,
     * returnOrdersCount, year); the field name passed just labels errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "cashCheckOrdersCount")

    /**
     * Shared by the three Double totals: collectedTaxTotal, personalUseTaxTotal and
     * salesTaxAmount.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "collectedTaxTotal")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "month")

    /**
     * Built from the same String type as stringAdapter but typed nullable, so a JSON null for paid
     * is accepted as null instead of raising unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "paid")

    override fun fromJson(reader: JsonReader): MonthlyTaxOwed {
        var cashCheckOrdersCount: Int? = null
        var collectedTaxTotal: Double? = null
        var month: String? = null
        var paid: String? = null
        var personalUseOrdersCount: Int? = null
        var personalUseTaxTotal: Double? = null
        var returnOrdersCount: Int? = null
        var salesTaxAmount: Double? = null
        var status: String? = null
        var year: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any required key throws at once, naming the key; a repeated
                // key keeps its last value.
                0 -> cashCheckOrdersCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("cashCheckOrdersCount", "cashCheckOrdersCount",
                                reader)
                1 -> collectedTaxTotal = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("collectedTaxTotal", "collectedTaxTotal", reader)
                2 -> month = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month",
                        "month", reader)
                // No null check here: both an explicit null and a missing paid key leave paid as
                // null.
                3 -> paid = nullableStringAdapter.fromJson(reader)
                4 -> personalUseOrdersCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("personalUseOrdersCount", "personalUseOrdersCount",
                                reader)
                5 -> personalUseTaxTotal = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("personalUseTaxTotal", "personalUseTaxTotal", reader)
                6 -> returnOrdersCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("returnOrdersCount", "returnOrdersCount", reader)
                7 -> salesTaxAmount = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("salesTaxAmount", "salesTaxAmount", reader)
                // status is kept as raw text; an unrecognized value is not rejected here.
                8 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                9 -> year = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year",
                        "year", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the unknown key's whole value, including nested structures, before the
                    // next hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only after the whole object is read, so the error reports the
        // first missing one in this argument order; for example, JSON lacking both month and year
        // reports month.
        return MonthlyTaxOwed(
                cashCheckOrdersCount = cashCheckOrdersCount ?: throw
                        Util.missingProperty("cashCheckOrdersCount", "cashCheckOrdersCount",
                                reader),
                collectedTaxTotal = collectedTaxTotal ?: throw
                        Util.missingProperty("collectedTaxTotal", "collectedTaxTotal", reader),
                month = month ?: throw Util.missingProperty("month", "month", reader),
                paid = paid,
                personalUseOrdersCount = personalUseOrdersCount ?: throw
                        Util.missingProperty("personalUseOrdersCount",
                        "personalUseOrdersCount", reader),
                personalUseTaxTotal = personalUseTaxTotal ?: throw
                        Util.missingProperty("personalUseTaxTotal", "personalUseTaxTotal",
                                reader),
                returnOrdersCount = returnOrdersCount ?: throw
                        Util.missingProperty("returnOrdersCount", "returnOrdersCount", reader),
                salesTaxAmount = salesTaxAmount ?: throw
                        Util.missingProperty("salesTaxAmount", "salesTaxAmount", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                year = year ?: throw Util.missingProperty("year", "year", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonthlyTaxOwed?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cashCheckOrdersCount")
        intAdapter.toJson(writer, value_.cashCheckOrdersCount)
        writer.name("collectedTaxTotal")
        doubleAdapter.toJson(writer, value_.collectedTaxTotal)
        writer.name("month")
        stringAdapter.toJson(writer, value_.month)
        // When paid is null, whether "paid": null appears in the output depends on the writer's
        // serializeNulls setting.
        writer.name("paid")
        nullableStringAdapter.toJson(writer, value_.paid)
        writer.name("personalUseOrdersCount")
        intAdapter.toJson(writer, value_.personalUseOrdersCount)
        writer.name("personalUseTaxTotal")
        doubleAdapter.toJson(writer, value_.personalUseTaxTotal)
        writer.name("returnOrdersCount")
        intAdapter.toJson(writer, value_.returnOrdersCount)
        writer.name("salesTaxAmount")
        doubleAdapter.toJson(writer, value_.salesTaxAmount)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("year")
        intAdapter.toJson(writer, value_.year)
        writer.endObject()
    }

    /**
     * 36 is the exact length: 21 for the prefix, 14 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("MonthlyTaxOwed").append(')') }
}
