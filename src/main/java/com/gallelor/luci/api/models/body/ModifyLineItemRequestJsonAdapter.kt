/*
 * Reads and writes ModifyLineItemRequest as JSON with Moshi through one Int adapter. Because no
 * parameter has a default, fromJson calls the constructor directly, with no mask and no
 * reflection.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ModifyLineItemRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModifyLineItemRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("quantity")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "quantity")

    public override fun fromJson(reader: JsonReader): ModifyLineItemRequest {
        var quantity: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names and their values are skipped; if quantity appears more than once, the
            // last value read is kept.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    quantity = intAdapter.fromJson(reader)
                    if (quantity == null) {
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A body without quantity fails here with missingProperty rather than getting any fallback
        // value.
        return ModifyLineItemRequest(
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ModifyLineItemRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.endObject()
    }

    /**
     * 43 is 21 characters of prefix plus 21 of the class name plus 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ModifyLineItemRequest").append(')') }
}
