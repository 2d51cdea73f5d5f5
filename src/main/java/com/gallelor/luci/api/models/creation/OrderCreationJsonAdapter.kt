/*
 * Converts an order-creation request between JSON and OrderCreation using Moshi. fromJson matches
 * each key by its index in options and keeps each value in a local. For each parameter that has a
 * default, it clears one bit of mask when that key appears. After the object ends, the mask
 * decides which constructor runs: the primary one, or a synthetic one found by reflection and
 * cached in constructorRef, which fills defaults for bits still set. toJson writes every property
 * back under the same names with the same field adapters.
 */
package com.gallelor.luci.api.models.creation

import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderCreationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderCreation>() {

    /**
     * Positions here are the indices selectName returns and the when branches match, so reordering
     * or inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "storeCustomerId",
        "lineItems",
        "notes",
        "receiptNotes",
        "sendInvoiceOnCreate",
        "shippingInfo",
        "source",
        "toBeShipped",
        "chargeTax",
        "freeShipping",
        "fulfillmentMethod"
    )

    private val storeCustomerIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "storeCustomerId")

    /**
     * Built from a parameterized List<LineItem> type so Moshi resolves an adapter for the list's
     * items.
     */
    private val lineItemsAdapter: JsonAdapter<List<LineItem>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            LineItem::class.java
        ), emptySet(), "lineItems"
    )

    /**
     * Also used for receiptNotes, since both are Strings.
     */
    private val notesAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "notes")

    private val sendInvoiceOnCreateAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "sendInvoiceOnCreate")

    private val shippingInfoAdapter: JsonAdapter<ShippingInfo> =
        moshi.adapter(ShippingInfo::class.java, emptySet(), "shippingInfo")

    private val sourceAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "source")

    /**
     * The boxed Boolean type is requested to match the nullable properties it reads; chargeTax and
     * freeShipping reuse this same adapter.
     */
    private val toBeShippedAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "toBeShipped")

private val fulfillmentMethodAdapter: JsonAdapter<OrderFulfillmentMethod> =
        moshi.adapter(OrderFulfillmentMethod::class.java, emptySet(), "fulfillmentMethod")

    @Volatile private var constructorRef: Constructor<OrderCreation>? = null

    override fun fromJson(reader: JsonReader): OrderCreation {
        reader.beginObject()
        var storeCustomerId: Int? = null
        var lineItems: List<LineItem>? = null
        var notes: String? = null
        var receiptNotes: String? = null
        var sendInvoiceOnCreate: Boolean? = null
        var shippingInfo: ShippingInfo? = null
        var source: String? = null
        var toBeShipped: Boolean? = null
        var chargeTax: Boolean? = null
        var freeShipping: Boolean? = null
        var fulfillmentMethod: OrderFulfillmentMethod? = null
        // All 32 bits start set; a set bit at a parameter's position tells the synthetic
        // constructor to use that parameter's default, so reading a key clears its bit.
        var mask: Int = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names give -1 and are skipped together with their value, so extra
                    // fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required field fails at once here; an absent key is
                // caught after the loop by missingProperty instead.
                0 -> storeCustomerId = storeCustomerIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("storeCustomerId", "storeCustomerId", reader)
                1 -> lineItems = lineItemsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("lineItems", "lineItems", reader)
                2 -> notes = notesAdapter.fromJson(reader)
                3 -> {
                    receiptNotes = notesAdapter.fromJson(reader)
                    // Bit 3 matches receiptNotes, the fourth constructor parameter; the bit is
                    // cleared even when the value read is null, since only key presence counts.
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> sendInvoiceOnCreate = sendInvoiceOnCreateAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sendInvoiceOnCreate", "sendInvoiceOnCreate", reader)
                5 -> {
                    shippingInfo = shippingInfoAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                // source rejects an explicit null but still has bit 6, so an absent source falls
                // back to its default while a null value throws.
                6 -> { source = sourceAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("source", "source", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> { toBeShipped = toBeShippedAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    chargeTax = toBeShippedAdapter.fromJson(reader);
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {freeShipping = toBeShippedAdapter.fromJson(reader);
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> fulfillmentMethod = fulfillmentMethodAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fulfillmentMethod", "fulfillmentMethod", reader)

            }
        }
        reader.endObject()

        // 0xfffffc17 is the starting mask with bits 3, 5, 6, 7, 8 and 9 cleared, one per defaulted
        // parameter, so it is reached only when all six keys appeared; a repeated key clears the
        // same bit again and its later value wins.
        if (mask == 0xfffffc17.toInt()) {
            // Every parameter with a default value was read, so the primary constructor can be called directly.
            return OrderCreation(
                storeCustomerId ?: throw Util.missingProperty(
                    "storeCustomerId",
                    "storeCustomerId",
                    reader
                ),
                lineItems ?: throw Util.missingProperty("lineItems", "lineItems", reader),
                notes,
                receiptNotes,
                sendInvoiceOnCreate ?: throw Util.missingProperty(
                    "sendInvoiceOnCreate",
                    "sendInvoiceOnCreate",
                    reader
                ),
                shippingInfo,
                source as String,
                toBeShipped,
                chargeTax,
                freeShipping,
                fulfillmentMethod?: throw Util.missingProperty("fulfillmentMethod",  "fulfillmentMethod", reader)
            )
        } else {
            // Some parameters with default values were missing. Use the synthetic constructor that takes
            // the default mask and a DefaultConstructorMarker at the end of the parameter list.
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: OrderCreation::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                List::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                ShippingInfo::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                OrderFulfillmentMethod::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {constructorRef = it }

            // Example: if source is the only defaulted key present, mask is 0xffffffbf, bits 3, 5,
            // 7, 8 and 9 stay set, and those five parameters get defaults; the argument order must
            // match the getDeclaredConstructor list exactly.
            return localConstructor.newInstance(
                storeCustomerId ?: throw Util.missingProperty(
                    "storeCustomerId",
                    "storeCustomerId",
                    reader
                ),
                lineItems ?: throw Util.missingProperty("lineItems", "lineItems", reader),
                notes,
                receiptNotes,
                sendInvoiceOnCreate ?: throw Util.missingProperty(
                    "sendInvoiceOnCreate",
                    "sendInvoiceOnCreate",
                    reader
                ),
                shippingInfo,
                source,
                toBeShipped,
                chargeTax,
                freeShipping,
                fulfillmentMethod?: throw Util.missingProperty("fulfillmentMethod",  "fulfillmentMethod", reader),
                mask,
                /* DefaultConstructorMarker */       null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OrderCreation?) {
        // A null value throws IllegalArgumentException; nullable use needs this adapter wrapped
        // with nullSafe().
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        // All eleven names are written in a fixed order, including properties holding null, using
        // the same field adapters as fromJson.
        writer.beginObject()
        writer.name("storeCustomerId")
        storeCustomerIdAdapter.toJson(writer, value.storeCustomerId)
        writer.name("lineItems")
        lineItemsAdapter.toJson(writer, value.lineItems)
        writer.name("notes")
        notesAdapter.toJson(writer, value.notes)
        writer.name("receiptNotes")
        notesAdapter.toJson(writer, value.receiptNotes)
        writer.name("sendInvoiceOnCreate")
        sendInvoiceOnCreateAdapter.toJson(writer, value.sendInvoiceOnCreate)
        writer.name("shippingInfo")
        shippingInfoAdapter.toJson(writer, value.shippingInfo)
        writer.name("source")
        sourceAdapter.toJson(writer, value.source)
        writer.name("toBeShipped")
        toBeShippedAdapter.toJson(writer, value.toBeShipped)
        writer.name("chargeTax")
        toBeShippedAdapter.toJson(writer, value.chargeTax)
        writer.name("freeShipping")
        toBeShippedAdapter.toJson(writer, value.freeShipping)
        writer.name("fulfillmentMethod")
        fulfillmentMethodAdapter.toJson(writer, value.fulfillmentMethod)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of GeneratedJsonAdapter(OrderCreation): 21 + 13 + 1
     * characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OrderCreation").append(')')
    }
}
