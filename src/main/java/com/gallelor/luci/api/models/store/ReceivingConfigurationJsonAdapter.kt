/*
 * Converts ReceivingConfiguration to and from a JSON object with Moshi. fromJson matches each key
 * against the options table by position and stores its value in a nullable local. It builds the
 * data class only after the object closes, so key order in the input does not matter. Both fields
 * are required: a JSON null fails at its key, and an absent key fails after endObject. toJson
 * rejects a null value and writes both keys.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReceivingConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReceivingConfiguration>() {
    /**
     * selectName returns the index into this list, so 0 means canAddItemsToOrders and 1 means
     * maxOrderLineItems; reordering the names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("canAddItemsToOrders",
            "maxOrderLineItems")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "canAddItemsToOrders")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "maxOrderLineItems")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ReceivingConfiguration").append(')') }

    override fun fromJson(reader: JsonReader): ReceivingConfiguration {
        var canAddItemsToOrders: Boolean? = null
        var maxOrderLineItems: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> canAddItemsToOrders = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("canAddItemsToOrders", "canAddItemsToOrders",
                        reader)
                1 -> maxOrderLineItems = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("maxOrderLineItems", "maxOrderLineItems", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value after an unknown key is discarded whatever its type, nested
                    // objects and arrays included, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier value, and a key never seen leaves its local null,
        // so missingProperty is thrown here.
        return ReceivingConfiguration(
                canAddItemsToOrders = canAddItemsToOrders ?:
                        throw Util.missingProperty("canAddItemsToOrders", "canAddItemsToOrders",
                        reader),
                maxOrderLineItems = maxOrderLineItems ?:
                        throw Util.missingProperty("maxOrderLineItems", "maxOrderLineItems", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReceivingConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canAddItemsToOrders")
        booleanAdapter.toJson(writer, value_.canAddItemsToOrders)
        writer.name("maxOrderLineItems")
        intAdapter.toJson(writer, value_.maxOrderLineItems)
        writer.endObject()
    }
}
