/*
 * Reads and writes InventoryItem as a JSON object with nine keys, and sends each value through a
 * Moshi adapter resolved once at construction. fromJson stores every recognised key in a nullable
 * local and skips unknown keys. It checks that each required property arrived only after the
 * object closes, so key order does not matter and a later duplicate key overwrites an earlier one.
 * The Int and Boolean adapters are shared across properties, so six adapters serve nine fields.
 */
package com.gallelor.luci.api.models.inventory

import com.gallelor.luci.api.models.common.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InventoryItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InventoryItem>() {
    /**
     * The position of each name is the index that selectName returns and that fromJson matches on.
     * Reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "product",
        "quantityOnHand",
        "quantityOnOrder",
        "salePrice",
        "claimCode",
        "productGroupId",
        "itemNumberRetailerAssigned",
        "isFeatured",
        "isVisible"
    )

    private val productAdapter: JsonAdapter<Product> =
        moshi.adapter(Product::class.java, emptySet(), "product")

    /**
     * Shared by quantityOnHand, quantityOnOrder and productGroupId, since all three are non-null
     * Int values.
     */
    private val quantityOnHandAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "quantityOnHand")

    private val salePriceAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "salePrice")

    /**
     * Uses the boxed Int type so the adapter can yield null for claimCode, which is optional.
     */
    private val claimCodeAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "claimCode")

    private val itemNumberRetailerAssignedAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "itemNumberRetailerAssigned")

    /**
     * Also reused for isVisible.
     */
    private val isFeaturedAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isFeatured")

    /**
     * The capacity of 35 equals 21 prefix characters, plus 13 for the type name, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("InventoryItem")
        append(')')
    }

    /**
     * Each local starts as null, so after the loop a null means the key never appeared. The
     * constructor call then raises missingProperty for required fields, while claimCode and
     * itemNumberRetailerAssigned may stay null.
     */
    override fun fromJson(reader: JsonReader): InventoryItem {
        var product: Product? = null
        var quantityOnHand: Int? = null
        var quantityOnOrder: Int? = null
        var salePrice: Double? = null
        var claimCode: Int? = null
        var productGroupId: Int? = null
        var itemNumberRetailerAssigned: String? = null
        var isFeatured: Boolean? = null
        var isVisible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a non-null property throws unexpectedNull as soon as it is read,
                // before the rest of the object is consumed.
                0 -> product = productAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("product", "product", reader)

                1 -> quantityOnHand = quantityOnHandAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantityOnHand", "quantityOnHand", reader)

                2 -> quantityOnOrder = quantityOnHandAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantityOnOrder", "quantityOnOrder", reader)

                3 -> salePrice = salePriceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("salePrice", "salePrice", reader)

                // There is no null check, so a JSON null and an absent key give the same result.
                4 -> claimCode = claimCodeAdapter.fromJson(reader)
                5 -> productGroupId = quantityOnHandAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productGroupId", "productGroupId", reader)

                6 -> itemNumberRetailerAssigned =
                    itemNumberRetailerAssignedAdapter.fromJson(reader)

                7 -> isFeatured = isFeaturedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isFeatured", "isFeatured", reader)

                8 -> isVisible = isFeaturedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isVisible", "isVisible", reader)

                -1 -> {
                    // The name and value of an unmatched key are both skipped, so extra fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so that the reader is positioned after this object for
        // any enclosing parser.
        reader.endObject()
        // Example: {"product":{…},"quantityOnHand":3} arrives here with quantityOnOrder still
        // null. Arguments are evaluated in order, so missingProperty is thrown for
        // quantityOnOrder.
        return InventoryItem(
            product = product ?: throw Util.missingProperty("product", "product", reader),
            quantityOnHand = quantityOnHand ?: throw Util.missingProperty("quantityOnHand",
                "quantityOnHand", reader),
            quantityOnOrder = quantityOnOrder ?: throw Util.missingProperty("quantityOnOrder",
                "quantityOnOrder", reader),
            salePrice = salePrice ?: throw Util.missingProperty("salePrice", "salePrice", reader),
            claimCode = claimCode,
            productGroupId = productGroupId ?: throw Util.missingProperty("productGroupId",
                "productGroupId", reader),
            itemNumberRetailerAssigned = itemNumberRetailerAssigned,
            isFeatured = isFeatured ?: throw Util.missingProperty("isFeatured", "isFeatured",
                reader),
            isVisible = isVisible ?: throw Util.missingProperty("isVisible", "isVisible", reader)
        )
    }

    /**
     * A null value is rejected here, so callers that need null output must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: InventoryItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each value goes through the same
        // adapter that fromJson uses to read it.
        writer.beginObject()
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.name("quantityOnHand")
        quantityOnHandAdapter.toJson(writer, value.quantityOnHand)
        writer.name("quantityOnOrder")
        quantityOnHandAdapter.toJson(writer, value.quantityOnOrder)
        writer.name("salePrice")
        salePriceAdapter.toJson(writer, value.salePrice)
        writer.name("claimCode")
        claimCodeAdapter.toJson(writer, value.claimCode)
        writer.name("productGroupId")
        quantityOnHandAdapter.toJson(writer, value.productGroupId)
        writer.name("itemNumberRetailerAssigned")
        itemNumberRetailerAssignedAdapter.toJson(writer, value.itemNumberRetailerAssigned)
        writer.name("isFeatured")
        isFeaturedAdapter.toJson(writer, value.isFeatured)
        writer.name("isVisible")
        isFeaturedAdapter.toJson(writer, value.isVisible)
        writer.endObject()
    }
}
