/*
 * Maps ReceivedShipment to and from a JSON object using Moshi, and all three properties are
 * required. fromJson fills locals from matched keys and skips any others. After endObject it
 * throws for the first property that never appeared. toJson writes id, received, then
 * shipmentItems. The list adapter hands each array element to whatever adapter Moshi supplies for
 * ShippedItem, so element errors surface from this method.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReceivedShipmentJsonAdapter(moshi: Moshi) : JsonAdapter<ReceivedShipment>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "received", "shipmentItems")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "id")

    /**
     * received is kept as raw text, and no date parsing happens here, so any string value is
     * accepted.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "received")

    /**
     * An empty JSON array gives an empty list, while a JSON null for this key throws in fromJson.
     */
    private val listAdapter: JsonAdapter<List<ShippedItem>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, ShippedItem::class.java), emptySet(),
                    "shipmentItems")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ReceivedShipment").append(')') }

    override fun fromJson(reader: JsonReader): ReceivedShipment {
        var id: Int? = null
        var received: String? = null
        var shipmentItems: List<ShippedItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A null received or shipmentItems value fails at once, with the reader passed in
                // to locate the error.
                1 -> received = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("received",
                        "received", reader)
                2 -> shipmentItems = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shipmentItems",
                        "shipmentItems", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":3,"received":"x","shipmentItems":[]} gives ReceivedShipment(3, "x",
        // emptyList()).
        return ReceivedShipment(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                received = received ?: throw Util.missingProperty("received", "received", reader),
                shipmentItems = shipmentItems ?: throw Util.missingProperty("shipmentItems", "shipmentItems",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ReceivedShipment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("received")
        stringAdapter.toJson(writer, value.received)
        writer.name("shipmentItems")
        listAdapter.toJson(writer, value.shipmentItems)
        writer.endObject()
    }
}
