/*
 * Converts InventoryConfiguration to and from JSON through Moshi. Key names are matched by index
 * against the options table. The two required flags share a primitive boolean adapter that rejects
 * null, and canAddItemsFromDso uses a boxed adapter that lets null through. Objects are built only
 * after the whole JSON object has been read, so each required flag must appear somewhere in it, in
 * any order.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InventoryConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InventoryConfiguration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("canEditPrice", "canAddItemsFromDso", "newItemsVisibleByDefault")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "canEditPrice")

    /**
     * The boxed Boolean type means a JSON null reaches the property as null instead of raising
     * unexpectedNull.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "canAddItemsFromDso")

    override fun fromJson(reader: JsonReader): InventoryConfiguration {
        var canEditPrice: Boolean? = null
        var canAddItemsFromDso: Boolean? = null
        var newItemsVisibleByDefault: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed whole, name first and then its value, so the next
                    // hasNext starts at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here even though the key is present.
                0 -> canEditPrice = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("canEditPrice", "canEditPrice", reader)
                // An absent key and a null value both leave canAddItemsFromDso null, and no
                // missing-property check follows.
                1 -> canAddItemsFromDso = nullableBooleanAdapter.fromJson(reader)
                2 -> newItemsVisibleByDefault = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("newItemsVisibleByDefault", "newItemsVisibleByDefault", reader)
            }
        }
        reader.endObject()
        // For example, {"canEditPrice":true} gets past canEditPrice and then throws
        // missingProperty for newItemsVisibleByDefault.
        return InventoryConfiguration(
                canEditPrice = canEditPrice ?: throw
                        Util.missingProperty("canEditPrice", "canEditPrice", reader),
                canAddItemsFromDso = canAddItemsFromDso,
        newItemsVisibleByDefault = newItemsVisibleByDefault ?: throw
                        Util.missingProperty("newItemsVisibleByDefault", "newItemsVisibleByDefault", reader)
        )
    }

    /**
     * A null value is rejected here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: InventoryConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canEditPrice")
        booleanAdapter.toJson(writer, value_.canEditPrice)
        writer.name("canAddItemsFromDso")
        nullableBooleanAdapter.toJson(writer, value_.canAddItemsFromDso)
        writer.name("newItemsVisibleByDefault")
        booleanAdapter.toJson(writer, value_.newItemsVisibleByDefault)
        writer.endObject()
    }

    /**
     * The capacity of 44 is the exact length of GeneratedJsonAdapter(InventoryConfiguration): 21 +
     * 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("InventoryConfiguration")
            .append(')')
    }
}
