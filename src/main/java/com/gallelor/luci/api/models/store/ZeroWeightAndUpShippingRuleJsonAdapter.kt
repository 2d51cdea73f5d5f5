/*
 * Converts ZeroWeightAndUpShippingRule to and from a JSON object whose single key is
 * shippingAmount. fromJson walks the object's keys, decodes the one known key through a Moshi
 * double adapter and skips any others, and toJson writes the same key back. Both directions reject
 * null: reading throws on an explicit JSON null or a missing key, and writing throws on a null
 * rule.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZeroWeightAndUpShippingRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZeroWeightAndUpShippingRule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("shippingAmount")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "shippingAmount")

    override fun fromJson(reader: JsonReader): ZeroWeightAndUpShippingRule {
        var shippingAmount: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 when the key is not listed; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> shippingAmount = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shippingAmount", "shippingAmount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ZeroWeightAndUpShippingRule(
                shippingAmount = shippingAmount ?: throw Util.missingProperty("shippingAmount", "shippingAmount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ZeroWeightAndUpShippingRule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shippingAmount")
        doubleAdapter.toJson(writer, value_.shippingAmount)
        writer.endObject()
    }

    /**
     * Capacity 49 is the exact length: 21 for the prefix, 27 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("ZeroWeightAndUpShippingRule")
                .append(')') }
}
