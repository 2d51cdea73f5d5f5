package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes LineItem objects, mapping the JSON key "id" to lineItemId and "wholesaleAmount"
 * to wholesaleAmount.
 */
class LineItemJsonAdapter(moshi: Moshi) : JsonAdapter<LineItem>() {
    /**
     * Each key's position in this list is the number matched by the branches in fromJson, so
     * reordering or inserting keys means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "discountAmount",
            "taxAmount", "grossAmount", "id", "quantity", "freeQuantity", "isFree", "wholesaleAmount",
            "returnedLineItem", "quantityReturned", "product", "itemNumberRetailerAssigned")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "description")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "discountAmount")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "freeQuantity")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isFree")
    private val productAdapter: JsonAdapter<Product> = moshi.adapter<Product>(Product::class.java, emptySet(), "product")

    /**
     * The reflective constructor is looked up once and then reused. It is volatile so that a
     * reference stored by one thread is seen by others.
     */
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
        // Every bit starts set. Only the freeQuantity bit (0x40, parameter index 6) is ever
        // cleared, so the mask is either -1 or -65.
        var mask0 = -1
        reader.b()
        while (reader.h()) {
            when (reader.y(options)) {
                -1 -> {
                    reader.E()
                    reader.H()
                }

                // description, freeQuantity, returnedLineItem, product and
                // itemNumberRetailerAssigned accept JSON null. Every other field throws as soon as
                // it reads null.
                0 -> description = stringAdapter.fromJson(reader)
                1 -> {
                    discountAmount = doubleAdapter.fromJson(reader)
                    if (discountAmount == null) {
                        throw Util.n("discountAmount", "discountAmount", reader)
                    }
                }

                2 -> {
                    taxAmount = doubleAdapter.fromJson(reader)
                    if (taxAmount == null) {
                        throw Util.n("taxAmount", "taxAmount", reader)
                    }
                }

                3 -> {
                    grossAmount = doubleAdapter.fromJson(reader)
                    if (grossAmount == null) {
                        throw Util.n("grossAmount", "grossAmount", reader)
                    }
                }

                4 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.n("id", "id", reader)
                    }
                }

                5 -> {
                    quantity = intAdapter.fromJson(reader)
                    if (quantity == null) {
                        throw Util.n("quantity", "quantity", reader)
                    }
                }

                // An explicit null still counts as supplied, so it clears the bit and the
                // constructor receives null instead of its default.
                6 -> {
                    freeQuantity = nullableIntAdapter.fromJson(reader)
                    // Wipe out the expected constructor param's bit
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    isFree = booleanAdapter.fromJson(reader)
                    if (isFree == null) {
                        throw Util.n("isFree", "isFree", reader)
                    }
                }

                8 -> {
                    wholesale = doubleAdapter.fromJson(reader)
                    if (wholesale == null) {
                        throw Util.n("wholesaleAmount", "wholesaleAmount", reader)
                    }
                }

                9 -> returnedLineItem = nullableIntAdapter.fromJson(reader)
                10 -> {
                    quantityReturned = intAdapter.fromJson(reader)
                    if (quantityReturned == null) {
                        throw Util.n("quantityReturned", "quantityReturned", reader)
                    }
                }

                11 -> product = productAdapter.fromJson(reader)
                12 -> itemNumberRetailerAssigned = stringAdapter.fromJson(reader)
            }
        }
        reader.f()
        // The number -65 is -1 with 0x40 cleared (0xFFFFFFBF), which means freeQuantity was
        // present in the input. Required fields that never appeared throw here in either branch.
        return if (mask0 == -65) {
            // All parameters with defaults are set, invoke the constructor directly
            LineItem(
                description = description,
                discountAmount = discountAmount ?: throw Util.h("discountAmount", "discountAmount", reader),
                taxAmount = taxAmount ?: throw Util.h("taxAmount", "taxAmount", reader),
                grossAmount = grossAmount ?: throw Util.h("grossAmount", "grossAmount", reader),
                lineItemId = id ?: throw Util.h("id", "id", reader),
                quantity = quantity ?: throw Util.h("quantity", "quantity", reader),
                freeQuantity = freeQuantity,
                isFree = isFree ?: throw Util.h("isFree", "isFree", reader),
                wholesaleAmount = wholesale ?: throw Util.h("wholesaleAmount", "wholesaleAmount", reader),
                returnedLineItem = returnedLineItem,
                quantityReturned = quantityReturned ?: throw Util.h("quantityReturned", "quantityReturned", reader),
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
                    String::class.java, Int::class.java, Util.c).also { this.constructorRef = it }

            // The arguments follow the same order as the getDeclaredConstructor types, with the
            // mask and a trailing null last.
            localConstructor.newInstance(
                description,
                discountAmount ?: throw Util.h("discountAmount", "discountAmount", reader),
                taxAmount ?: throw Util.h("taxAmount", "taxAmount", reader),
                grossAmount ?: throw Util.h("grossAmount", "grossAmount", reader),
                id ?: throw Util.h("id", "id", reader),
                quantity ?: throw Util.h("quantity", "quantity", reader),
                freeQuantity,
                isFree ?: throw Util.h("isFree", "isFree", reader),
                wholesale ?: throw Util.h("wholesaleAmount", "wholesaleAmount", reader),
                returnedLineItem,
                quantityReturned ?: throw Util.h("quantityReturned", "quantityReturned", reader),
                product,
                itemNumberRetailerAssigned,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LineItem?) {
        // A null LineItem cannot be written by this adapter. Nullable values need the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // Keys are written in a fixed order, and every field is written, including the nullable
        // ones.
        writer.i("description")
        stringAdapter.toJson(writer, value.description)
        writer.i("discountAmount")
        doubleAdapter.toJson(writer, value.discountAmount)
        writer.i("taxAmount")
        doubleAdapter.toJson(writer, value.taxAmount)
        writer.i("grossAmount")
        doubleAdapter.toJson(writer, value.grossAmount)
        writer.i("id")
        intAdapter.toJson(writer, value.lineItemId)
        writer.i("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.i("freeQuantity")
        nullableIntAdapter.toJson(writer, value.freeQuantity)
        writer.i("isFree")
        booleanAdapter.toJson(writer, value.isFree)
        writer.i("wholesaleAmount")
        doubleAdapter.toJson(writer, value.wholesaleAmount)
        writer.i("returnedLineItem")
        nullableIntAdapter.toJson(writer, value.returnedLineItem)
        writer.i("quantityReturned")
        intAdapter.toJson(writer, value.quantityReturned)
        writer.i("product")
        productAdapter.toJson(writer, value.product)
        writer.i("itemNumberRetailerAssigned")
        stringAdapter.toJson(writer, value.itemNumberRetailerAssigned)
        writer.g()
    }
}
