/*
 * Converts TaxesPaidRequest to and from a JSON object with two Period fields and an amount. Unlike
 * in TaxesOwedResponse, both periods here are required, so a null or missing periodFrom or
 * periodTo throws. One Period adapter and one Double adapter handle all three fields, reading keys
 * in any order and writing them in declaration order.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TaxesPaidRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaxesPaidRequest?>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("periodFrom", "periodTo", "amountPaid")

    /**
     * Also reused for periodTo; each call reads one nested object.
     */
    private val periodAdapter: JsonAdapter<Period> =
        moshi.adapter(Period::class.java, emptySet(), "periodFrom")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "amountPaid")

    /**
     * 38 is the exact length: 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TaxesPaidRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): TaxesPaidRequest {
        var periodFrom: Period? = null
        var periodTo: Period? = null
        var amountPaid: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Following options, index 0 is periodFrom, 1 is periodTo and 2 is amountPaid; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> periodFrom = periodAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("periodFrom", "periodFrom", reader)

                1 -> periodTo = periodAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("periodTo", "periodTo", reader)

                2 -> amountPaid = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amountPaid", "amountPaid", reader)
            }
        }
        reader.endObject()
        return TaxesPaidRequest(
            periodFrom ?: throw Util.missingProperty("periodFrom", "periodFrom", reader),
            periodTo ?: throw Util.missingProperty("periodTo", "periodTo", reader),
            amountPaid ?: throw Util.missingProperty("amountPaid", "amountPaid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TaxesPaidRequest?) {
        // A null root throws at once, before any token is written, so a caller that needs null
        // output must wrap this adapter in nullSafe().
        val value_ = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("periodFrom")
        periodAdapter.toJson(writer, value_.periodFrom)
        writer.name("periodTo")
        periodAdapter.toJson(writer, value_.periodTo)
        writer.name("amountPaid")
        doubleAdapter.toJson(writer, value_.amountPaid)
        writer.endObject()
    }
}
