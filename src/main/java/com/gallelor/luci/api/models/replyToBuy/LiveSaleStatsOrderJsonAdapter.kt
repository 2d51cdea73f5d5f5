/*
 * Converts a LiveSaleStatsOrder to and from a JSON object with Moshi, using one String, one Double
 * and one Int delegate fetched from the given Moshi at construction, plus a separate delegate for
 * imageUrl. fromJson reads keys in any order into nullable locals, matched by index against the
 * options table, and builds the order only after endObject, once every required field is known.
 * toJson writes all nine keys in a fixed order. Eight fields are required, and only imageUrl may
 * be missing or null.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LiveSaleStatsOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveSaleStatsOrder>() {
    /**
     * Branch numbers in fromJson are positions in this list, from 0 for customerName to 8 for
     * orderId, so any change in order must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customerName", "netAmount",
            "grossAmount", "quantity", "claimCode", "imageUrl", "productName", "streamId", "orderId")

    /**
     * Serves both customerName and productName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "customerName")

    /**
     * Serves both netAmount and grossAmount.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "netAmount")

    /**
     * Shared by quantity, claimCode, streamId and orderId.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "quantity")

    private val imageUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imageUrl")

    override fun fromJson(reader: JsonReader): LiveSaleStatsOrder {
        reader.beginObject()
        var customerName: String? = null
        var netAmount: Double? = null
        var grossAmount: Double? = null
        var quantity: Int? = null
        var claimCode: Int? = null
        var imageUrl: String? = null
        var productName: String? = null
        var streamId: Int? = null
        var orderId: Int? = null
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so the key and its whole value are
            // skipped and unknown fields are ignored; a key that appears twice keeps its last
            // value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the delegate returns null for a required field, reading stops with an error
                // at once, before the rest of the object is read.
                0 -> customerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerName",
                        "customerName", reader)
                1 ->
                    netAmount = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("netAmount", "netAmount", reader)
                2 -> grossAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grossAmount",
                        "grossAmount", reader)
                3 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                4 -> claimCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("claimCode", "claimCode",
                        reader)
                // Unlike the other fields, a null value or an absent key here is accepted and
                // leaves imageUrl null.
                5 -> imageUrl = imageUrlAdapter.fromJson(reader)
                6 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName",
                        "productName", reader)
                7 -> streamId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamId", "streamId",
                        reader)
                8 -> orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "orderId", reader)
            }
        }
        reader.endObject()
        // A required key that never appeared fails here, checked in constructor-argument order, so
        // with both quantity and orderId absent the error names quantity.
        return LiveSaleStatsOrder(
            customerName = customerName ?: throw Util.missingProperty("customerName", "customerName", reader),
            netAmount = netAmount ?: throw Util.missingProperty("netAmount", "netAmount", reader),
            grossAmount = grossAmount ?: throw Util.missingProperty("grossAmount", "grossAmount", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            claimCode = claimCode ?: throw Util.missingProperty("claimCode", "claimCode", reader),
            imageUrl = imageUrl,
            productName = productName ?: throw Util.missingProperty("productName", "productName", reader),
            streamId = streamId ?: throw Util.missingProperty("streamId", "streamId", reader),
            orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, liveSaleStatsOrder: LiveSaleStatsOrder?) {
        if (liveSaleStatsOrder == null) {
            // Null is rejected rather than written; wrap the adapter with nullSafe() to write
            // nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customerName")
        stringAdapter.toJson(writer, liveSaleStatsOrder.customerName)
        writer.name("netAmount")
        doubleAdapter.toJson(writer, liveSaleStatsOrder.netAmount)
        writer.name("grossAmount")
        doubleAdapter.toJson(writer, liveSaleStatsOrder.grossAmount)
        writer.name("quantity")
        intAdapter.toJson(writer, liveSaleStatsOrder.quantity)
        writer.name("claimCode")
        intAdapter.toJson(writer, liveSaleStatsOrder.claimCode)
        writer.name("imageUrl")
        imageUrlAdapter.toJson(writer, liveSaleStatsOrder.imageUrl)
        writer.name("productName")
        stringAdapter.toJson(writer, liveSaleStatsOrder.productName)
        writer.name("streamId")
        intAdapter.toJson(writer, liveSaleStatsOrder.streamId)
        writer.name("orderId")
        intAdapter.toJson(writer, liveSaleStatsOrder.orderId)
        writer.endObject()
    }

    /**
     * Capacity 40 equals the result's length: 21 for the prefix with its parenthesis, 18 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(40).apply {
        append("GeneratedJsonAdapter(").append("LiveSaleStatsOrder").append(')')
    }.toString()
}
