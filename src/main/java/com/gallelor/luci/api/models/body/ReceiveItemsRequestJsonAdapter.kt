/*
 * Converts ReceiveItemsRequest to and from a JSON object whose only property,
 * receivedShipmentItems, is a list of Adjustment values handled by a Moshi list adapter. Reading
 * requires the property to be present and non-null, and writing always emits it.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.receiving.Adjustment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReceiveItemsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ReceiveItemsRequest>() {
    /**
     * 41 is the exact length of the result: 21 for the prefix, 19 for the class name and one for
     * the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ReceiveItemsRequest").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("receivedShipmentItems")

    /**
     * Types.newParameterizedType builds the runtime type List<Adjustment>, so Moshi supplies an
     * adapter that converts each element with the Adjustment adapter.
     */
    private val listAdapter: JsonAdapter<List<Adjustment>> = moshi.adapter(Types.newParameterizedType(List::class.java, Adjustment::class.java),
            emptySet(), "receivedShipmentItems")

    override fun fromJson(reader: JsonReader): ReceiveItemsRequest {
        reader.beginObject()

        var receivedShipmentItems: List<Adjustment>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> receivedShipmentItems = listAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("receivedShipmentItems", "receivedShipmentItems", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence throws missingProperty here, while an explicit null was already rejected with
        // unexpectedNull inside the loop. If the name repeats, the last list read is kept.
        return ReceiveItemsRequest(receivedShipmentItems
                ?: throw Util.missingProperty("receivedShipmentItems", "receivedShipmentItems", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ReceiveItemsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receivedShipmentItems")
        listAdapter.toJson(writer, value_.receivedShipmentItems)
        writer.endObject()
    }
}
