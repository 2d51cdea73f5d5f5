/*
 * Reads and writes RecreateRequest's single nullable flag as a one-key JSON object, skipping any
 * other keys while reading.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecreateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RecreateRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("recreateOrderWithOnlyInStockItems")

    private val recreateOrderWithOnlyInStockItemsAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "recreateOrderWithOnlyInStockItems")

    /**
     * The flag starts as null and no missing or null check follows, so an absent key and an
     * explicit JSON null both yield a request whose flag is null.
     */
    override fun fromJson(reader: JsonReader): RecreateRequest {
        var recreateOrderWithOnlyInStockItems: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    recreateOrderWithOnlyInStockItems =
                        recreateOrderWithOnlyInStockItemsAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        return RecreateRequest(recreateOrderWithOnlyInStockItems)
    }

    override fun toJson(writer: JsonWriter, value: RecreateRequest?) {
        // The request itself must not be null, though the flag inside it may be.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()
        writer.name("recreateOrderWithOnlyInStockItems")
        recreateOrderWithOnlyInStockItemsAdapter.toJson(writer, value.recreateOrderWithOnlyInStockItems)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type, in the same form as the other adapters.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(RecreateRequest)"
    }
}
