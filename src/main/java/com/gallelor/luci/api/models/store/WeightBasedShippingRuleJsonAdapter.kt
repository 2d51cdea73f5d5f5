/*
 * Reads and writes WeightBasedShippingRule as a JSON object, mapping the JSON key "id" to the
 * ruleId property. shippingAmount and minimumWeightInOunces are required and non-null, while id is
 * optional and may be null. fromJson collects values in any order and builds the rule after the
 * object ends. toJson writes only the three constructor fields, never the derived pounds or
 * remainingOunces.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WeightBasedShippingRuleJsonAdapter(moshi: Moshi) : JsonAdapter<WeightBasedShippingRule>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "shippingAmount",
            "minimumWeightInOunces",
            "id",
        )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.java,
            kotlin.collections.emptySet(),
            "shippingAmount",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            kotlin.collections.emptySet(),
            "minimumWeightInOunces",
        )

    /**
     * Uses the boxed Integer type and is typed Int?, unlike the primitive intAdapter used for the
     * weight; its results go straight into ruleId without a null check.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            kotlin.collections.emptySet(),
            "id",
        )

    override fun fromJson(reader: JsonReader): WeightBasedShippingRule {
        reader.beginObject()
        var shippingAmount: Double? = null
        var minimumWeightInOunces: Int? = null
        var ruleId: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    shippingAmount =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shippingAmount",
                            "shippingAmount",
                            reader,
                        )

                1 ->
                    minimumWeightInOunces =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "minimumWeightInOunces",
                            "minimumWeightInOunces",
                            reader,
                        )

                // With no null check here, an absent key or a null returned by the adapter leaves
                // ruleId null, matching the constructor default.
                2 -> ruleId = integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The weight is passed through unchanged. For example, 40 ounces gives pounds 2 and
        // remainingOunces 8 (40 - 2 * 16) inside the class.
        return WeightBasedShippingRule(
            shippingAmount =
                shippingAmount ?: throw Util.missingProperty(
                    "shippingAmount",
                    "shippingAmount",
                    reader,
                ),
            minimumWeightInOunces =
                minimumWeightInOunces ?: throw Util.missingProperty(
                    "minimumWeightInOunces",
                    "minimumWeightInOunces",
                    reader,
                ),
            ruleId = ruleId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: WeightBasedShippingRule?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shippingAmount")
        doubleAdapter.toJson(writer, value.shippingAmount)
        writer.name("minimumWeightInOunces")
        intAdapter.toJson(writer, value.minimumWeightInOunces)
        // The id key is written even when ruleId is null; whether a null is then actually emitted
        // depends on the writer's serializeNulls setting.
        writer.name("id")
        integerAdapter.toJson(writer, value.ruleId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WeightBasedShippingRule)"
}
