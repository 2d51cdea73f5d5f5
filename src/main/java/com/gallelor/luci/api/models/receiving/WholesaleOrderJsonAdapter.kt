/*
 * Converts a WholesaleOrder to and from a JSON object with Moshi. The delegate adapters are looked
 * up from the Moshi instance once, at construction, and reused on every call. fromJson reads the
 * keys in any order into nullable locals and then builds the order, throwing if any field is null
 * or absent. toJson writes all seven fields in a fixed order. combinedItems is never read or
 * written.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WholesaleOrderJsonAdapter(moshi: Moshi) : JsonAdapter<WholesaleOrder>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the branches in fromJson.
     */
    private val options: JsonReader.Options
    /**
     * Serves all three String fields: created, externalOrderId and orderStatus.
     */
    private val createdAdapter: JsonAdapter<String>
    /**
     * Serves both Int fields: id and storeId.
     */
    private val idAdapter: JsonAdapter<Int>
    private val orderedItemsAdapter: JsonAdapter<List<OrderedItem>>
    private val receivedShipmentsAdapter: JsonAdapter<List<ReceivedShipment>>

    init {
        options = JsonReader.Options.of("created", "externalOrderId", "id", "orderedItems", "receivedShipments",
            "storeId", "orderStatus")
        createdAdapter = moshi.adapter(String::class.java, emptySet(), "created")
        idAdapter = moshi.adapter(Int::class.java, emptySet(), "id")
        // The list adapters get their element adapters, for OrderedItem and ReceivedShipment, from
        // the same Moshi instance.
        orderedItemsAdapter = moshi.adapter(Types.newParameterizedType(MutableList::
            class.java, OrderedItem::class.java), emptySet(), "orderedItems")
        receivedShipmentsAdapter = moshi.adapter(Types.newParameterizedType(MutableList::
            class.java, ReceivedShipment::class.java), emptySet(), "receivedShipments")
    }
    
    override fun fromJson(reader: JsonReader): WholesaleOrder {
        var created: String? = null
        var externalOrderId: String? = null
        var id: Int? = null
        var orderedItems: List<OrderedItem>? = null
        var receivedShipments: List<ReceivedShipment>? = null
        var storeId: Int? = null
        var orderStatus: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here through unexpectedNull instead of leaving the local
                // null. A repeated key overwrites the earlier value, so the last one wins.
                0 -> created = createdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("created", "created", reader)
                1 -> externalOrderId = createdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("externalOrderId", "externalOrderId",
                        reader)
                2 -> id = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> orderedItems = orderedItemsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderedItems", "orderedItems", reader)
                4 -> receivedShipments = receivedShipmentsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("receivedShipments", "receivedShipments",
                        reader)
                5 -> storeId = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("storeId", "storeId", reader)
                6 -> orderStatus = createdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderStatus", "orderStatus", reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    // skipValue is needed after skipName so the reader also moves past the unknown
                    // value; for example, "note": "x" is ignored entirely.
                    reader.skipValue()
                }
            }
        }
        // Required keys are checked only after the closing brace is consumed, so an object with no
        // "storeId" key fails here with missingProperty even when every other key is present.
        reader.endObject()
        return WholesaleOrder(
            created = created ?: throw Util.missingProperty("created", "created", reader),
            externalOrderId = externalOrderId ?: throw Util.missingProperty("externalOrderId",
                "externalOrderId", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            orderedItems = orderedItems ?: throw Util.missingProperty("orderedItems",
                "orderedItems", reader),
            receivedShipments = receivedShipments ?: throw Util.missingProperty("receivedShipments",
                "receivedShipments", reader),
            storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
            orderStatus = orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WholesaleOrder?) {
        if (value_ == null) {
            // A null order is rejected; callers that need to write null must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        createdAdapter.toJson(writer, value_.created)
        writer.name("externalOrderId")
        createdAdapter.toJson(writer, value_.externalOrderId)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("orderedItems")
        orderedItemsAdapter.toJson(writer, value_.orderedItems)
        writer.name("receivedShipments")
        receivedShipmentsAdapter.toJson(writer, value_.receivedShipments)
        writer.name("storeId")
        idAdapter.toJson(writer, value_.storeId)
        writer.name("orderStatus")
        createdAdapter.toJson(writer, value_.orderStatus)
        writer.endObject()
    }

    /**
     * A capacity of 36 exactly fits "GeneratedJsonAdapter(" (21 characters), "WholesaleOrder" (14)
     * and ")" (1).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WholesaleOrder").append(')')
    }
}
