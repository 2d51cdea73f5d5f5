/*
 * Converts between JSON objects and OutOfStockLineItem values with Moshi, using field adapters
 * fetched once from the Moshi instance at construction. fromJson matches each key against a fixed
 * options table, keeps the decoded value in a local nullable variable, and builds the item only
 * after the object closes and all four fields have arrived. toJson writes the same four keys in a
 * fixed order. A JSON null for any field, a missing key, or a null value passed to toJson each
 * throws.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OutOfStockLineItemJsonAdapter(moshi: Moshi) : JsonAdapter<OutOfStockLineItem>() {
    /**
     * The position of each name here is the index that selectName returns, so the cases in
     * fromJson depend on this order; reordering one without the other reads values into the wrong
     * field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "product",
            "quantityOnOrder", "isFree")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val productAdapter: JsonAdapter<ProductDetail> = moshi.adapter(ProductDetail::class.java,
            emptySet(), "product")

    private val isFreeAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isFree")

    /**
     * The capacity 40 is the exact length of the built text: 21 characters of prefix, 18 of class
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("OutOfStockLineItem").append(')')
    }

    override fun fromJson(reader: JsonReader): OutOfStockLineItem {
        var id: Int? = null
        var product: ProductDetail? = null
        var quantityOnOrder: Int? = null
        var isFree: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping the name and then its value keeps the reader in step, so an
                    // unrecognised key is passed over with its whole value rather than failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    product = productAdapter.fromJson(reader)
                    if (product == null) {
                        throw Util.unexpectedNull("product", "product", reader)
                    }
                }
                2 -> {
                    // quantityOnOrder is also an Int, so the Int adapter stored as idAdapter reads
                    // it too.
                    quantityOnOrder = idAdapter.fromJson(reader)
                    if (quantityOnOrder == null) {
                        throw Util.unexpectedNull("quantityOnOrder", "quantityOnOrder", reader)
                    }
                }
                3 -> {
                    isFree = isFreeAdapter.fromJson(reader)
                    if (isFree == null) {
                        throw Util.unexpectedNull("isFree", "isFree", reader)
                    }
                }
            // Unknown name, skip it.
            }
        }
        reader.endObject()
        // These checks only catch keys that never appeared; a key sent twice keeps its last value,
        // because each case simply reassigns.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (product == null) {
            throw Util.missingProperty("product", "product", reader)
        }
        if (quantityOnOrder == null) {
            throw Util.missingProperty("quantityOnOrder", "quantityOnOrder", reader)
        }
        if (isFree == null) {
            throw Util.missingProperty("isFree", "isFree", reader)
        }
        return OutOfStockLineItem(
                id = id,
                product = product,
                quantityOnOrder = quantityOnOrder,
                isFree = isFree
        )
    }

    override fun toJson(writer: JsonWriter, value: OutOfStockLineItem?) {
        if (value == null) {
            // Wrapping this adapter with nullSafe() writes a JSON null for a null item instead of
            // reaching this throw.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("quantityOnOrder")
        idAdapter.toJson(writer, value.quantityOnOrder)
        writer.name("isFree")
        isFreeAdapter.toJson(writer, value.isFree)
        writer.endObject()
    }
}
