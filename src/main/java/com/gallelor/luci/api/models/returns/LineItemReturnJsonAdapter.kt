/*
 * Converts LineItemReturn to and from a JSON object with the keys quantity and lineItemId, reading
 * both through one shared Int adapter. fromJson collects values into nullable locals while it
 * scans keys in any order. It builds the object only after endObject, so a missing key is detected
 * once the whole object has been read. toJson writes both keys in a fixed order.
 */
package com.gallelor.luci.api.models.returns

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LineItemReturnJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LineItemReturn>() {

    /**
     * Position matters: selectName returns 0 for quantity and 1 for lineItemId, and the when in
     * fromJson depends on that numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quantity", "lineItemId")

    /**
     * The last argument only labels lookup errors; the same adapter also reads and writes
     * lineItemId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "quantity")

    override fun fromJson(reader: JsonReader): LineItemReturn {
        var quantity: Int? = null
        var lineItemId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last one wins, and a JSON
                // null is rejected with an exception.
                0 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                        "quantity", reader)
                1 -> lineItemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineItemId",
                        "lineItemId", reader)
                -1 -> {
                    // Unknown keys are consumed name and value together, so any extra fields in
                    // the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LineItemReturn(
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                lineItemId = lineItemId ?: throw Util.missingProperty("lineItemId", "lineItemId",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LineItemReturn?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("lineItemId")
        intAdapter.toJson(writer, value_.lineItemId)
        writer.endObject()
    }

    /**
     * 36 is the exact length: 21 for the prefix, 14 for LineItemReturn and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LineItemReturn").append(')')
    }
}
