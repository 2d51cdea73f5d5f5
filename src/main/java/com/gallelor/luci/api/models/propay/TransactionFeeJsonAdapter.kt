/*
 * Reads and writes TransactionFee JSON objects with the keys flatFee and percentageFee, using one
 * shared double adapter for both. fromJson collects values into nullable locals and skips unknown
 * keys. After the object closes, it throws if either key was absent. toJson writes both keys on
 * every call.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransactionFeeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransactionFee>() {
    /**
     * Index 0 is flatFee and index 1 is percentageFee, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("flatFee", "percentageFee")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "flatFee")

    public override fun fromJson(reader: JsonReader): TransactionFee {
        var flatFee: Double? = null
        var percentageFee: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for either key throws immediately rather than being
                    // treated as absent.
                    flatFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "flatFee",
                        "flatFee",
                        reader
                    )
                }
                1 -> {
                    percentageFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "percentageFee",
                        "percentageFee",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is still pending, so it is skipped before its value.
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        // For example, {"flatFee": 0.3} ends with percentageFee still null, so construction throws
        // a missing-property error naming percentageFee.
        return TransactionFee(
            flatFee = flatFee ?: throw Util.missingProperty("flatFee", "flatFee", reader),
            percentageFee = percentageFee ?: throw Util.missingProperty("percentageFee", "percentageFee", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: TransactionFee?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("flatFee")
        doubleAdapter.toJson(writer, value.flatFee)
        writer.name("percentageFee")
        doubleAdapter.toJson(writer, value.percentageFee)
        writer.endObject()
    }

    /**
     * 36 is the exact length: 21 prefix characters, 14 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TransactionFee").append(')') }
}
