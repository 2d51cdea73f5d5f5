/*
 * Converts TaxesOwedResponse to and from JSON, reading a list of MonthlyTaxOwed, two optional
 * Period values and a total. The list and the total are required, so an absent or null value for
 * either throws. The periods are the only fields without a null check: an absent key leaves them
 * null, and whatever periodAdapter returns is stored as is. One Period adapter serves both ends of
 * the range.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TaxesOwedResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaxesOwedResponse?>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "aggregateData",
        "periodFrom",
        "periodTo",
        "totalAmount"
    )

    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for a List<MonthlyTaxOwed>
     * adapter. An empty array yields an empty list, which passes the null check.
     */
    private val aggregateDataAdapter: JsonAdapter<List<MonthlyTaxOwed>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                MonthlyTaxOwed::class.java
            ),
            emptySet(),
            "aggregateData"
        )

    private val periodAdapter: JsonAdapter<Period> =
        moshi.adapter(Period::class.java, emptySet(), "periodFrom")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "totalAmount")

    /**
     * 39 is the exact length: 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TaxesOwedResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TaxesOwedResponse {
        var aggregateData: List<MonthlyTaxOwed>? = null
        var periodFrom: Period? = null
        var periodTo: Period? = null
        var totalAmount: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> aggregateData = aggregateDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("aggregateData", "aggregateData", reader)

                // There is no null check here because periodFrom and periodTo accept null, so a
                // null result is kept.
                1 -> periodFrom = periodAdapter.fromJson(reader)

                2 -> periodTo = periodAdapter.fromJson(reader)

                3 -> totalAmount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalAmount", "totalAmount", reader)
            }
        }
        reader.endObject()
        return TaxesOwedResponse(
            aggregateData ?: throw Util.missingProperty("aggregateData", "aggregateData", reader),
            periodFrom,
            periodTo,
            totalAmount ?: throw Util.missingProperty("totalAmount", "totalAmount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TaxesOwedResponse?) {
        val value_ = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("aggregateData")
        aggregateDataAdapter.toJson(writer, value_.aggregateData)
        writer.name("periodFrom")
        // Null periods are passed to periodAdapter unchanged, so how they are written depends on
        // that adapter.
        periodAdapter.toJson(writer, value_.periodFrom)
        writer.name("periodTo")
        periodAdapter.toJson(writer, value_.periodTo)
        writer.name("totalAmount")
        doubleAdapter.toJson(writer, value_.totalAmount)
        writer.endObject()
    }
}
