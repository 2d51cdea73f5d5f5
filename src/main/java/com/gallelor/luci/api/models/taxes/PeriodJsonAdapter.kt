/*
 * Reads and writes Period as a JSON object with a string "month" and an integer "year". Only these
 * two keys are read or written, so the derived label never appears in the JSON. Unknown keys are
 * skipped, a repeated key keeps its last value, and a missing or null field throws.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PeriodJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Period?>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("month", "year")

    private val monthAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "month"
    )

    private val yearAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "year")

    /**
     * Capacity 28 equals the string's length: 21 + 6 + 1.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Period").append(')')
    }

    override fun fromJson(reader: JsonReader): Period {
        var month: String? = null
        var year: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any key not in options. Both that name and its whole value,
            // nested or not, must be consumed so the reader stays positioned on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> month =
                    monthAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month", "month", reader)

                1 -> year =
                    yearAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year", "year", reader)
            }
        }
        reader.endObject()
        return Period(
            month ?: throw Util.missingProperty("month", "month", reader),
            year ?: throw Util.missingProperty("year", "year", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Period?) {
        val value_ = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("month")
        monthAdapter.toJson(writer, value_.month)
        writer.name("year")
        yearAdapter.toJson(writer, value_.year)
        writer.endObject()
    }
}
