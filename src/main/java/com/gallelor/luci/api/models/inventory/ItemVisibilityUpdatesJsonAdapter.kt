/*
 * Converts ItemVisibilityUpdates to and from a JSON object with the keys isVisible and productId.
 * fromJson accepts the keys in any order and skips unknown ones. It requires a non-null productId,
 * while isVisible may be null or missing. toJson writes isVisible, then productId.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemVisibilityUpdatesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemVisibilityUpdates>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isVisible",
        "productId"
    )

    /**
     * Uses the boxed Boolean type so that null passes through in both directions.
     */
    private val isVisibleAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isVisible")

    private val productIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "productId")

    /**
     * 43 is the exact length of the result: 21 prefix characters, 21 for the type name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("ItemVisibilityUpdates")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ItemVisibilityUpdates {
        var isVisible: Boolean? = null
        var productId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isVisible = isVisibleAdapter.fromJson(reader)
                // A JSON null here throws unexpectedNull immediately, whereas an absent key throws
                // missingProperty only when the result is built.
                1 -> productId = productIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ItemVisibilityUpdates(productId = productId ?: throw Util.missingProperty(
            "productId", "productId", reader), isVisible = isVisible)
    }

    /**
     * Throws on a null value; wrap this adapter with nullSafe to allow writing null.
     */
    override fun toJson(writer: JsonWriter, value: ItemVisibilityUpdates?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isVisible")
        isVisibleAdapter.toJson(writer, value.isVisible)
        writer.name("productId")
        productIdAdapter.toJson(writer, value.productId)
        writer.endObject()
    }
}
