/*
 * Reads and writes a PercentDiscount as a JSON object with a single integer amount, skipping any
 * other keys.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PercentDiscountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PercentDiscount>() {

    private val options: JsonReader.Options = JsonReader.Options.of("amount")
    private val amountAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): PercentDiscount {
        reader.beginObject()
        var amount: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null amount throws unexpectedNull here, while a missing key throws
                // missingProperty at construction below.
                0 -> amount = amountAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("amount", "amount", reader)
            }
        }
        reader.endObject()

        // Only amount is passed; the Discount fields are fixed by PercentDiscount's constructor
        // and are neither read nor written by this adapter.
        return PercentDiscount(amount ?: throw  Util.missingProperty("amount", "amount", reader))
    }

    override fun toJson(writer: JsonWriter, value: PercentDiscount?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.endObject()
    }

    /**
     * Capacity 37 equals the length of GeneratedJsonAdapter(PercentDiscount).
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PercentDiscount").append(')')
    }
}
