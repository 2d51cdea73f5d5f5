/*
 * Converts NewLineItemRequest to and from a JSON object with the keys productId, quantity and
 * forPersonalUse. fromJson matches keys through the options indices. It rejects explicit nulls as
 * it reads them and missing keys once the object ends. toJson writes the three keys back in the
 * same order.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewLineItemRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewLineItemRequest>() {
    /**
     * selectName maps productId to 0, quantity to 1 and forPersonalUse to 2, matching the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
        "quantity", "forPersonalUse")
    /**
     * This single Int adapter reads and writes both productId and quantity.
     */
    private val productIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
         "productId")
    private val forPersonalUseAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "forPersonalUse")

    override fun fromJson(reader: JsonReader): NewLineItemRequest {
        var productId: Int? = null
        var quantity: Int? = null
        var forPersonalUse: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A repeated key overwrites the earlier value, and a JSON null throws here rather
                // than waiting for the missing-key check.
                0 -> productId = this.productIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productId", "productId", reader)
                1 -> quantity = this.productIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                2 -> forPersonalUse = this.forPersonalUseAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("forPersonalUse", "forPersonalUse", reader)
                -1 -> {
                    // Skips an unrecognized key and then its value, so extra fields in the JSON
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three properties are required and are checked in argument order; if both are absent,
        // quantity is reported before forPersonalUse.
        return NewLineItemRequest(
                productId = productId ?: throw Util.missingProperty("productId", "productId",
                        reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity",
                        reader),
                forPersonalUse = forPersonalUse ?: throw Util.missingProperty("forPersonalUse",
                        "forPersonalUse", reader)
        )
    }

    /**
     * A null argument throws NullPointerException unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, nullableValue: NewLineItemRequest?) {
        val value = nullableValue ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("productId")
        this.productIdAdapter.toJson(writer, value.productId)
        writer.name("quantity")
        this.productIdAdapter.toJson(writer, value.quantity)
        writer.name("forPersonalUse")
        this.forPersonalUseAdapter.toJson(writer, value.forPersonalUse)
        writer.endObject()
    }


    /**
     * 40 is the length of "GeneratedJsonAdapter(NewLineItemRequest)": 21 + 18 + 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NewLineItemRequest").append(')')
    }
}
