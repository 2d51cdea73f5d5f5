/*
 * Converts FeaturedItemUpdates to and from a JSON object with the keys isFeatured and productId,
 * passing each value to an adapter taken from the Moshi instance at construction. fromJson gathers
 * the fields into nullable locals while it walks the object and builds the result only at the end,
 * so keys may arrive in any order and unknown keys are skipped. toJson writes isFeatured, then
 * productId.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeaturedItemUpdatesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeaturedItemUpdates>() {
    /**
     * The indexes match the branches in fromJson: 0 is isFeatured and 1 is productId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isFeatured",
        "productId"
    )

    private val isFeaturedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFeatured")

    private val productIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "productId")

    /**
     * The capacity of 41 is the exact length of the result: 21 prefix characters, 19 for the type
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("FeaturedItemUpdates")
        append(')')
    }

    override fun fromJson(reader: JsonReader): FeaturedItemUpdates {
        var isFeatured: Boolean? = null
        var productId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is accepted here and leaves isFeatured null.
                0 -> isFeatured = isFeaturedAdapter.fromJson(reader)
                1 -> productId = productIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeaturedItemUpdates(productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            isFeatured = isFeatured)
    }

    override fun toJson(writer: JsonWriter, value: FeaturedItemUpdates?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isFeatured")
        isFeaturedAdapter.toJson(writer, value.isFeatured)
        writer.name("productId")
        productIdAdapter.toJson(writer, value.productId)
        writer.endObject()
    }
}
