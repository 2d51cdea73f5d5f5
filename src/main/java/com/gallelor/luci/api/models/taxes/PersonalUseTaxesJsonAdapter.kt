/*
 * Maps PersonalUseTaxes to a flat JSON object of five required fields and back. fromJson holds
 * each field in a nullable local while keys arrive in any order, then builds the object once the
 * closing brace is read. toJson emits the keys in declaration order. Three field adapters serve
 * five fields, since the two strings share one adapter and the two doubles share another.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PersonalUseTaxesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PersonalUseTaxes?>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orderId",
        "completed",
        "productName",
        "wholesaleAmount",
        "taxAmount"
    )

    /**
     * This adapter reads through JsonReader.nextInt, so a fractional or out-of-range orderId such
     * as 3000000000 fails instead of being truncated.
     */
    private val orderIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "orderId")

    /**
     * The "completed" label is passed to the lookup, but reading productName also uses this same
     * instance.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "completed"
    )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "wholesaleAmount")

    /**
     * 38 is the exact length: 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PersonalUseTaxes").append(')')
    }

    override fun fromJson(reader: JsonReader): PersonalUseTaxes {
        var orderId: Int? = null
        var completed: String? = null
        var productName: String? = null
        var wholesaleAmount: Double? = null
        var taxAmount: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws here, naming both the property and the JSON key. A
                // key that never appears is caught only after the loop.
                0 -> orderId = orderIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderId", "orderId", reader)

                1 -> completed = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("completed", "completed", reader)

                2 -> productName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productName", "productName", reader)

                3 -> wholesaleAmount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wholesaleAmount", "wholesaleAmount", reader)

                4 -> taxAmount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taxAmount", "taxAmount", reader)
            }
        }
        reader.endObject()
        // Fields are checked in parameter order, so when several keys are absent the error names
        // the first missing one; for example, orderId is reported before taxAmount.
        return PersonalUseTaxes(
            orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
            completed ?: throw Util.missingProperty("completed", "completed", reader),
            productName ?: throw Util.missingProperty("productName", "productName", reader),
            wholesaleAmount ?: throw Util.missingProperty("wholesaleAmount", "wholesaleAmount", reader),
            taxAmount ?: throw Util.missingProperty("taxAmount", "taxAmount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PersonalUseTaxes?) {
        val value_ = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("orderId")
        orderIdAdapter.toJson(writer, value_.orderId)
        writer.name("completed")
        stringAdapter.toJson(writer, value_.completed)
        writer.name("productName")
        stringAdapter.toJson(writer, value_.productName)
        writer.name("wholesaleAmount")
        doubleAdapter.toJson(writer, value_.wholesaleAmount)
        writer.name("taxAmount")
        doubleAdapter.toJson(writer, value_.taxAmount)
        writer.endObject()
    }
}
