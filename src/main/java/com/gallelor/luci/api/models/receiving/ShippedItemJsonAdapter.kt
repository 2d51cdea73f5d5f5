/*
 * Converts ShippedItem to and from a JSON object through Moshi, and all three properties are
 * required. fromJson records each matched key into a nullable local and discards unknown keys
 * together with their values. It builds the item after endObject and throws for the first required
 * property still unset. toJson writes id, product and quantity in that order and throws on a null
 * item.
 */
package com.gallelor.luci.api.models.receiving

import com.gallelor.luci.api.models.common.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShippedItemJsonAdapter(moshi: Moshi) : JsonAdapter<ShippedItem>() {
    /**
     * Indexes 0, 1 and 2 here drive the when branches below, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "product", "quantity")

    /**
     * This one int adapter decodes both id and quantity.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "id")

    private val productAdapter: JsonAdapter<Product> = moshi.adapter(Product::class.java, emptySet(),
            "product")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ShippedItem").append(')') }

    override fun fromJson(reader: JsonReader): ShippedItem {
        var id: Int? = null
        var product: Product? = null
        var quantity: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate key replaces the earlier value, and an explicit null throws instead
                // of counting as missing.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> product = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product", "product",
                        reader)
                2 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"quantity":1,"id":7,"product":{...}} is accepted in any key order and yields
        // ShippedItem(7, product, 1).
        return ShippedItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                product = product ?: throw Util.missingProperty("product", "product", reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ShippedItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.endObject()
    }
}
