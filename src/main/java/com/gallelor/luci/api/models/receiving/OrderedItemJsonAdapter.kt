/*
 * Reads and writes OrderedItem as a JSON object through Moshi, using per-type adapters fetched
 * once at construction. fromJson keeps one nullable local per property and fills them as keys
 * arrive in any order. It skips unrecognised keys together with their values and checks the
 * required keys only after endObject. toJson emits all five keys in declaration order. The shared
 * string adapter handles both description and itemNumberRetailerAssigned, and the shared int
 * adapter handles id and quantity.
 */
package com.gallelor.luci.api.models.receiving

import com.gallelor.luci.api.models.common.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderedItemJsonAdapter(moshi: Moshi) : JsonAdapter<OrderedItem>() {
    /**
     * Positions 0 to 4 are the when labels in fromJson, so adding or reordering a name means
     * changing the branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "product", "quantity",
            "description", "itemNumberRetailerAssigned")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "id")

    /**
     * Product decoding is whatever adapter the Moshi instance supplies for Product, and its
     * exceptions propagate out of fromJson uncaught.
     */
    private val productAdapter: JsonAdapter<Product> = moshi.adapter(Product::class.java, emptySet(),
            "product")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "description")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("OrderedItem").append(')') }

    override fun fromJson(reader: JsonReader): OrderedItem {
        var id: Int? = null
        var product: Product? = null
        var quantity: Int? = null
        var description: String? = null
        var itemNumberRetailerAssigned: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // Required keys reject an explicit JSON null here, while description and the item
                // number below store a null as it is.
                1 -> product = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product", "product",
                        reader)
                2 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
                        reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> itemNumberRetailerAssigned = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with only id and product throws missingProperty for quantity, even
        // though parsing reached the end of the object.
        return OrderedItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                product = product ?: throw Util.missingProperty("product", "product", reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                description = description,
                itemNumberRetailerAssigned = itemNumberRetailerAssigned
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderedItem?) {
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
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("itemNumberRetailerAssigned")
        stringAdapter.toJson(writer, value.itemNumberRetailerAssigned)
        writer.endObject()
    }
}
