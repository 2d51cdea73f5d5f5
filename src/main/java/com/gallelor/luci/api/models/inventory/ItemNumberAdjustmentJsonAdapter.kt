/*
 * Converts ItemNumberAdjustment to and from a JSON object with the keys itemNumberRetailerAssigned
 * and productId, using a String adapter and an Int adapter from Moshi. fromJson accepts the keys
 * in any order and ignores unknown ones. productId is required and must be non-null, while the
 * item number may be null or absent. toJson writes the item number first, then productId.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemNumberAdjustmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemNumberAdjustment>() {
    /**
     * Index 0 maps to the item number and index 1 to productId in the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "itemNumberRetailerAssigned",
        "productId"
    )

    private val itemNumberRetailerAssignedAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "itemNumberRetailerAssigned")

    private val productIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "productId")

    /**
     * 42 is the exact length of the result: 21 + 20 + 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("ItemNumberAdjustment")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ItemNumberAdjustment {
        var itemNumberRetailerAssigned: String? = null
        var productId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so both a JSON null and a missing key give a null item
                // number.
                0 -> itemNumberRetailerAssigned =
                    itemNumberRetailerAssignedAdapter.fromJson(reader)

                1 -> productId = productIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing productId throws missingProperty here, after the whole object has been read.
        return ItemNumberAdjustment(itemNumberRetailerAssigned = itemNumberRetailerAssigned,
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader))
    }

    override fun toJson(writer: JsonWriter, value: ItemNumberAdjustment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemNumberRetailerAssigned")
        itemNumberRetailerAssignedAdapter.toJson(writer, value.itemNumberRetailerAssigned)
        writer.name("productId")
        productIdAdapter.toJson(writer, value.productId)
        writer.endObject()
    }
}
