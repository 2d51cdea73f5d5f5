/*
 * Converts Adjustment to and from a JSON object with Moshi. fromJson reads the object once and
 * matches each key against options by index. It stores each value in a nullable local and builds
 * the Adjustment only after endObject, so a missing required key is found only once the whole
 * object has been read. toJson writes the same three keys in a fixed order. One int adapter serves
 * both productId and quantity, and the nullable string adapter serves the item number.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdjustmentJsonAdapter(moshi: Moshi) : JsonAdapter<Adjustment>() {
    /**
     * The index order here must match the when branches in fromJson: productId is 0, quantity is 1
     * and itemNumberRetailerAssigned is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "quantity", "itemNumberRetailerAssigned")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "productId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "itemNumberRetailerAssigned")

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Adjustment").append(')') }

    override fun fromJson(reader: JsonReader): Adjustment {
        var productId: Int? = null
        var quantity: Int? = null
        var itemNumberRetailerAssigned: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required int throws instead of leaving the field unset, and a
                // repeated key overwrites the earlier value.
                0 -> productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                        "productId", reader)
                1 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
                        reader)
                2 -> itemNumberRetailerAssigned = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"productId":5,"quantity":2,"x":1} yields Adjustment(5, 2, null) because "x" is
        // skipped, while {"quantity":2} throws for productId.
        return Adjustment(
                productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                itemNumberRetailerAssigned = itemNumberRetailerAssigned
        )
    }

    override fun toJson(writer: JsonWriter, value: Adjustment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        intAdapter.toJson(writer, value.productId)
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.name("itemNumberRetailerAssigned")
        stringAdapter.toJson(writer, value.itemNumberRetailerAssigned)
        writer.endObject()
    }
}
