/*
 * Converts LineItem objects to and from JSON objects with thirteen named keys, using Moshi
 * adapters obtained once per value type in the constructor. fromJson matches each key against a
 * fixed option list and collects the values into local variables. It rejects explicit nulls for
 * the required numeric and boolean fields, and after the object closes it fails if any required
 * key never appeared. A bit mask records whether freeQuantity was seen, which decides between
 * calling the LineItem constructor directly and invoking a default-filling constructor found by
 * reflection and cached. toJson writes every key in a fixed order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LineItemJsonAdapter(moshi: Moshi) : JsonAdapter<LineItem>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * depend on this exact order; inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "discountAmount",
            "taxAmount", "grossAmount", "id", "quantity", "freeQuantity", "isFree", "wholesaleAmount",
            "returnedLineItem", "quantityReturned", "product", "itemNumberRetailerAssigned")
    /**
     * Shared by both string keys, description and itemNumberRetailerAssigned.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "description")
    /**
     * Reused for all four decimal keys: discountAmount, taxAmount, grossAmount and
     * wholesaleAmount.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "discountAmount")
    /**
     * Reads the required integers id, quantity and quantityReturned; fromJson turns an explicit
     * JSON null from it into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    /**
     * The boxed Int type lets freeQuantity and returnedLineItem hold null without an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "freeQuantity")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isFree")
    private val productAdapter: JsonAdapter<Product> = moshi.adapter<Product>(Product::class.java, emptySet(), "product")

    @Volatile
    private var constructorRef: Constructor<LineItem>? = null

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("LineItem").append(')') }

    override fun fromJson(reader: JsonReader): LineItem {
        var description: String? = null
        var discountAmount: Double? = null
        var taxAmount: Double? = null
        var grossAmount: Double? = null
        var id: Int? = null
        var quantity: Int? = null
        var freeQuantity: Int? = null
        var isFree: Boolean? = null
        var wholesale: Double? = null
        var returnedLineItem: Int? = null
        var quantityReturned: Int? = null
        var product: Product? = null
        var itemNumberRetailerAssigned: String? = null
        // Starts with every bit set; only bit 6 (0x40, the seventh constructor parameter,
        // freeQuantity) is ever cleared, so the mask ends as either -1 or -65.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the loop
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> description = stringAdapter.fromJson(reader)
                1 -> {
                    discountAmount = doubleAdapter.fromJson(reader)
                    if (discountAmount == null) {
                        // A key present with a null value fails here with unexpectedNull, while a
                        // key that never appears fails later with missingProperty; the other
                        // required keys follow the same pattern.
                        throw Util.unexpectedNull("discountAmount", "discountAmount", reader)
                    }
                }

                2 -> {
                    taxAmount = doubleAdapter.fromJson(reader)
                    if (taxAmount == null) {
                        throw Util.unexpectedNull("taxAmount", "taxAmount", reader)
                    }
                }

                3 -> {
                    grossAmount = doubleAdapter.fromJson(reader)
                    if (grossAmount == null) {
                        throw Util.unexpectedNull("grossAmount", "grossAmount", reader)
                    }
                }

                4 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                5 -> {
                    quantity = intAdapter.fromJson(reader)
                    if (quantity == null) {
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                    }
                }

                6 -> {
                    // The bit is cleared whenever the key is present, even if its value is null,
                    // so an explicit null is passed through rather than replaced by the default.
                    freeQuantity = nullableIntAdapter.fromJson(reader)
                    // Wipe out the expected constructor param's bit
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    isFree = booleanAdapter.fromJson(reader)
                    if (isFree == null) {
                        throw Util.unexpectedNull("isFree", "isFree", reader)
                    }
                }

                8 -> {
                    // The JSON key wholesaleAmount lands in the local named wholesale, so the
                    // error text uses the key, not the variable name.
                    wholesale = doubleAdapter.fromJson(reader)
                    if (wholesale == null) {
                        throw Util.unexpectedNull("wholesaleAmount", "wholesaleAmount", reader)
                    }
                }

                // returnedLineItem has no mask bit: whether absent or null, it reaches the
                // constructor as null.
                9 -> returnedLineItem = nullableIntAdapter.fromJson(reader)
                10 -> {
                    quantityReturned = intAdapter.fromJson(reader)
                    if (quantityReturned == null) {
                        throw Util.unexpectedNull("quantityReturned", "quantityReturned", reader)
                    }
                }

                // product and itemNumberRetailerAssigned are optional and get no null check.
                11 -> product = productAdapter.fromJson(reader)
                12 -> itemNumberRetailerAssigned = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -1 and 0x40.inv() gives -1 and -65 = -65, so this branch runs only when freeQuantity
        // appeared in the input; otherwise mask0 stays -1 and the default-filling constructor
        // supplies freeQuantity.
        return if (mask0 == -65) {
            // All parameters with defaults are set, invoke the constructor directly
            LineItem(
                description = description,
                discountAmount = discountAmount ?: throw Util.missingProperty("discountAmount", "discountAmount", reader),
                taxAmount = taxAmount ?: throw Util.missingProperty("taxAmount", "taxAmount", reader),
                grossAmount = grossAmount ?: throw Util.missingProperty("grossAmount", "grossAmount", reader),
                lineItemId = id ?: throw Util.missingProperty("id", "id", reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                freeQuantity = freeQuantity,
                isFree = isFree ?: throw Util.missingProperty("isFree", "isFree", reader),
                wholesaleAmount = wholesale ?: throw Util.missingProperty("wholesaleAmount", "wholesaleAmount", reader),
                returnedLineItem = returnedLineItem,
                quantityReturned = quantityReturned ?: throw Util.missingProperty("quantityReturned", "quantityReturned", reader),
                product = product,
                itemNumberRetailerAssigned = itemNumberRetailerAssigned
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, then construct the instance
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LineItem> = this.constructorRef ?:
                LineItem::class.java.getDeclaredConstructor(String::class.java, Double::class.java,
                    Double::class.java, Double::class.java, Int::class.java, Int::class.java,
                    Int::class.javaObjectType, Boolean::class.java, Double::class.java,
                    Int::class.javaObjectType, Int::class.java, Product::class.java,
                    String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // Arguments follow the LineItem parameter order. mask0 then tells the constructor
            // which defaults to apply, and a set bit 6 means freeQuantity takes its default. The
            // final null fills the marker parameter.
            localConstructor.newInstance(
                description,
                discountAmount ?: throw Util.missingProperty("discountAmount", "discountAmount", reader),
                taxAmount ?: throw Util.missingProperty("taxAmount", "taxAmount", reader),
                grossAmount ?: throw Util.missingProperty("grossAmount", "grossAmount", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                freeQuantity,
                isFree ?: throw Util.missingProperty("isFree", "isFree", reader),
                wholesale ?: throw Util.missingProperty("wholesaleAmount", "wholesaleAmount", reader),
                returnedLineItem,
                quantityReturned ?: throw Util.missingProperty("quantityReturned", "quantityReturned", reader),
                product,
                itemNumberRetailerAssigned,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LineItem?) {
        // Refuses a null LineItem instead of writing a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as options, and each value passes through the same
        // adapter that fromJson uses for it.
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("discountAmount")
        doubleAdapter.toJson(writer, value.discountAmount)
        writer.name("taxAmount")
        doubleAdapter.toJson(writer, value.taxAmount)
        writer.name("grossAmount")
        doubleAdapter.toJson(writer, value.grossAmount)
        // The lineItemId property is written under the key id, matching option 4 in fromJson.
        writer.name("id")
        intAdapter.toJson(writer, value.lineItemId)
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.name("freeQuantity")
        // nullableIntAdapter passes null through for freeQuantity and returnedLineItem instead of
        // failing.
        nullableIntAdapter.toJson(writer, value.freeQuantity)
        writer.name("isFree")
        booleanAdapter.toJson(writer, value.isFree)
        writer.name("wholesaleAmount")
        doubleAdapter.toJson(writer, value.wholesaleAmount)
        writer.name("returnedLineItem")
        nullableIntAdapter.toJson(writer, value.returnedLineItem)
        writer.name("quantityReturned")
        intAdapter.toJson(writer, value.quantityReturned)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("itemNumberRetailerAssigned")
        stringAdapter.toJson(writer, value.itemNumberRetailerAssigned)
        writer.endObject()
    }
}
