/*
 * Reads and writes OrderReturn as a JSON object with fifteen keys. Seven typed adapters are built
 * once from the supplied Moshi instance and shared by fields of the same type; intAdapter, for
 * example, serves id, returnedOrderId and returnOrderCount. fromJson scans keys in any order into
 * nullable locals and skips unknown keys. It assembles the result only after endObject, when every
 * non-null field must have been seen. toJson writes all fifteen keys in declaration order.
 */
package com.gallelor.luci.api.models.returns

import com.gallelor.luci.api.models.common.LineItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrderReturnJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderReturn>() {

    /**
     * Each name's index in this list is the number matched in fromJson's when, so 0 is id and 14
     * is lineItemSubtotal. Inserting or reordering a name means renumbering every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "lineItems", "returnedOrderId",
            "isReturnOrder", "returnOrderCount", "created", "cancelled", "notes", "orderTotal",
            "shippingTaxAmount", "shippingAmount", "salesTaxAmount", "useTaxAmount",
            "lineItemSubtotal")

    /**
     * The last argument only labels lookup errors; this one adapter also handles returnedOrderId
     * and returnOrderCount.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Shared by status and created, both of which are required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "status")

    /**
     * Built for List<LineItem> so Moshi resolves the element type; each item is decoded by
     * whatever adapter Moshi holds for LineItem.
     */
    private val lineItemsAdapter: JsonAdapter<List<LineItem>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, LineItem::class.java),
            emptySet(), "lineItems"
    )

    /**
     * Primitive boolean type; only isReturnOrder uses it, and that key must be present and
     * non-null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isReturnOrder")

    /**
     * Same String type as stringAdapter, but it is used only for cancelled and notes, where a JSON
     * null is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cancelled")

    /**
     * Primitive double type; only orderTotal uses it, and that key must be present and non-null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "orderTotal")

    /**
     * Uses the boxed Double type so a JSON null yields null instead of failing; the five optional
     * money fields share it.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "shippingTaxAmount")

    override fun fromJson(reader: JsonReader): OrderReturn {
        // Each local stays null until its key is read, which is how a missing key is detected once
        // the loop ends.
        var id: Int? = null
        var status: String? = null
        var lineItems: List<LineItem>? = null
        var returnedOrderId: Int? = null
        var isReturnOrder: Boolean? = null
        var returnOrderCount: Int? = null
        var created: String? = null
        var cancelled: String? = null
        var notes: String? = null
        var orderTotal: Double? = null
        var shippingTaxAmount: Double? = null
        var shippingAmount: Double? = null
        var salesTaxAmount: Double? = null
        var useTaxAmount: Double? = null
        var lineItemSubtotal: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields throw as soon as a JSON null is read, and the message names the
                // property. A repeated key simply overwrites, so the last value wins.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                2 -> lineItems = lineItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineItems",
                        "lineItems", reader)
                3 -> returnedOrderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "returnedOrderId", "returnedOrderId", reader)
                4 -> isReturnOrder = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isReturnOrder", "isReturnOrder", reader)
                5 -> returnOrderCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "returnOrderCount", "returnOrderCount", reader)
                6 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "created", "created", reader)
                // Optional strings accept null without any check, and a missing key leaves them
                // null too, so null in the result can mean either case.
                7 -> cancelled = nullableStringAdapter.fromJson(reader)
                8 -> notes = nullableStringAdapter.fromJson(reader)
                9 -> orderTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orderTotal", "orderTotal", reader)
                // The same holds for the optional amounts: shippingTaxAmount through
                // lineItemSubtotal end up null whether they were sent as null or left out.
                10 -> shippingTaxAmount = nullableDoubleAdapter.fromJson(reader)
                11 -> shippingAmount = nullableDoubleAdapter.fromJson(reader)
                12 -> salesTaxAmount = nullableDoubleAdapter.fromJson(reader)
                13 -> useTaxAmount = nullableDoubleAdapter.fromJson(reader)
                14 -> lineItemSubtotal = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // unknown name, skip it
                    reader.skipName()
                    // skipValue also consumes a whole nested object or array, so extra keys of any
                    // shape are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key checks run only after the closing brace, so key order in the JSON never
        // matters. For example, lineItems arriving last is fine, but an object without created
        // throws missingProperty here.
        return OrderReturn(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                lineItems = lineItems ?: throw Util.missingProperty("lineItems",
                        "lineItems", reader),
                returnedOrderId = returnedOrderId ?: throw Util.missingProperty("returnedOrderId",
                        "returnedOrderId", reader),
                isReturnOrder = isReturnOrder ?: throw Util.missingProperty("isReturnOrder",
                        "isReturnOrder", reader),
                returnOrderCount = returnOrderCount ?: throw Util.missingProperty("returnOrderCount",
                        "returnOrderCount", reader),
                created = created ?: throw Util.missingProperty("created", "created", reader),
                cancelled = cancelled,
                notes = notes,
                orderTotal = orderTotal ?: throw Util.missingProperty("orderTotal", "orderTotal", reader),
                shippingTaxAmount = shippingTaxAmount,
                shippingAmount = shippingAmount,
                salesTaxAmount = salesTaxAmount,
                useTaxAmount = useTaxAmount,
                lineItemSubtotal = lineItemSubtotal
        )
    }

    /**
     * Null is refused here; callers that need nullable output wrap the adapter with nullSafe(),
     * which handles null before this method runs.
     */
    override fun toJson(writer: JsonWriter, value_: OrderReturn?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fifteen names are always written. Null optional fields go through the nullable
        // adapters, and the writer's serializeNulls setting decides whether each such pair appears
        // as null or is dropped.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("lineItems")
        lineItemsAdapter.toJson(writer, value_.lineItems)
        writer.name("returnedOrderId")
        intAdapter.toJson(writer, value_.returnedOrderId)
        writer.name("isReturnOrder")
        booleanAdapter.toJson(writer, value_.isReturnOrder)
        writer.name("returnOrderCount")
        intAdapter.toJson(writer, value_.returnOrderCount)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.name("cancelled")
        nullableStringAdapter.toJson(writer, value_.cancelled)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.name("orderTotal")
        doubleAdapter.toJson(writer, value_.orderTotal)
        writer.name("shippingTaxAmount")
        nullableDoubleAdapter.toJson(writer, value_.shippingTaxAmount)
        writer.name("shippingAmount")
        nullableDoubleAdapter.toJson(writer, value_.shippingAmount)
        writer.name("salesTaxAmount")
        nullableDoubleAdapter.toJson(writer, value_.salesTaxAmount)
        writer.name("useTaxAmount")
        nullableDoubleAdapter.toJson(writer, value_.useTaxAmount)
        writer.name("lineItemSubtotal")
        nullableDoubleAdapter.toJson(writer, value_.lineItemSubtotal)
        writer.endObject()
    }

    /**
     * 33 is 21 for the prefix, 11 for OrderReturn and 1 for the closing parenthesis, so the
     * builder never has to grow.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("OrderReturn").append(')')
    }
}
