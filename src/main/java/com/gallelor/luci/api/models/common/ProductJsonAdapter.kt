/*
 * Converts between JSON objects and Product values with Moshi. fromJson matches each key against
 * the fixed options list, reads its value through one of the per-type adapters held as fields, and
 * keeps it in a local variable. It then either calls the Product constructor directly or, when
 * itemNumberRetailerAssigned or isVisible was absent, calls a reflective constructor that takes a
 * bitmask of parameters to default. toJson writes all fourteen keys in one fixed order with the
 * same adapters. The reflective constructor is looked up once and cached in a volatile field
 * shared across calls.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Product>() {
    /**
     * The position of each name here is the index selectName returns. The when branches in
     * fromJson and the bit positions cleared in mask1 depend on that index, so inserting or
     * reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
    "description", "id", "image", "isDiscontinued", "minimumAdvertisedPrice",
    "msrp", "name", "sku", "wholesaleCost", "itemNumberRetailerAssigned",
    "isFeatured", "isVisible", "quantityOnHand", "quantityOnOrder"
  )

    /**
     * Nullable String adapter for the optional description and itemNumberRetailerAssigned keys.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Shared by id, quantityOnHand and quantityOnOrder. The name argument does not bind the
     * adapter to one key.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val imagesAdapter: JsonAdapter<Images?> = moshi.adapter(Images::class.java, emptySet(), "image")

    /**
     * Shared by isDiscontinued, isFeatured and isVisible.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isDiscontinued")

    /**
     * Shared by minimumAdvertisedPrice, msrp and wholesaleCost.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "minimumAdvertisedPrice")

    /**
     * Used for both name and sku; each branch fails if the adapter yields null.
     */
    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Filled by the first fromJson call that needs the defaults constructor and reused afterwards.
     * Volatile makes the cached value visible to other threads; two racing lookups just store
     * equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<Product>? = null

    /**
     * Reads one JSON object into a Product. When a required key's adapter yields null, it fails at
     * once with unexpectedNull. A required key that never appears fails only after endObject, with
     * missingProperty. Example: {"id": null} stops inside the id branch, while {} reads through to
     * the end and then reports id missing first, since arguments are checked in parameter order.
     */
    override fun fromJson(reader: JsonReader): Product? {
        var description: String? = null
        var id: Int? = null
        var image: Images? = null
        var isDiscontinued: Boolean? = null
        var minimumAdvertisedPrice: Double? = null
        var msrp: Double? = null
        var name: String? = null
        var sku: String? = null
        var wholesaleCost: Double? = null
        var itemNumberRetailerAssigned: String? = null
        // Bitmask for the defaults constructor, starting with all bits set. Reading
        // itemNumberRetailerAssigned clears bit 9 (0x200) and reading isVisible clears bit 11
        // (0x800). A set bit asks Product's constructor to use its default for the parameter at
        // that position.
        var mask1 = -1
        var isFeatured: Boolean? = null
        // Starts as false rather than null. A missing isVisible therefore passes false to the
        // defaults constructor, with bit 11 still set in mask1.
        var isVisible: Boolean? = false
        var quantityOnHand: Int? = null
        var quantityOnOrder: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // A missing or null description stays null; it has no mask bit, so no default is
                // requested for it.
                0 -> description = stringAdapter.fromJson(reader)
                1 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader
                        )
                    }
                }

                2 -> image = imagesAdapter.fromJson(reader)
                3 -> {
                    isDiscontinued = booleanAdapter.fromJson(reader)
                    if (isDiscontinued == null) {
                        throw Util.unexpectedNull(
                            "isDiscontinued",
                            "isDiscontinued",
                            reader
                        )
                    }
                }

                4 -> {
                    minimumAdvertisedPrice = doubleAdapter.fromJson(reader)
                    if (minimumAdvertisedPrice == null) {
                        throw Util.unexpectedNull(
                            "minimumAdvertisedPrice",
                            "minimumAdvertisedPrice",
                            reader
                        )
                    }
                }

                5 -> {
                    msrp = doubleAdapter.fromJson(reader)
                    if (msrp == null) {
                        throw Util.unexpectedNull(
                            "msrp",
                            "msrp",
                            reader
                        )
                    }
                }

                6 -> {
                    name = nameAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader
                        )
                    }
                }

                7 -> {
                    sku = nameAdapter.fromJson(reader)
                    if (sku == null) {
                        throw Util.unexpectedNull(
                            "sku",
                            "sku",
                            reader
                        )
                    }
                }

                8 -> {
                    wholesaleCost = doubleAdapter.fromJson(reader)
                    if (wholesaleCost == null) {
                        throw Util.unexpectedNull(
                            "wholesaleCost",
                            "wholesaleCost",
                            reader
                        )
                    }
                }

                9 -> {
                    itemNumberRetailerAssigned = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // counts as given rather than defaulted.
                    mask1 = mask1 and 0x200.inv()
                }

                10 -> {
                    isFeatured = booleanAdapter.fromJson(reader)
                    if (isFeatured == null) {
                        throw Util.unexpectedNull(
                            "isFeatured",
                            "isFeatured",
                            reader
                        )
                    }
                }

                11 -> {
                    isVisible = booleanAdapter.fromJson(reader)
                    if (isVisible == null) {
                        throw Util.unexpectedNull(
                            "isVisible",
                            "isVisible",
                            reader
                        )
                    }
                    // Cleared only after the null check, so only an actual true or false marks
                    // isVisible as given.
                    mask1 = mask1 and 0x800.inv()
                }

                12 -> {
                    quantityOnHand = intAdapter.fromJson(reader)
                    if (quantityOnHand == null) {
                        throw Util.unexpectedNull(
                            "quantityOnHand",
                            "quantityOnHand",
                            reader
                        )
                    }
                }

                13 -> {
                    quantityOnOrder = intAdapter.fromJson(reader)
                    if (quantityOnOrder == null) {
                        throw Util.unexpectedNull(
                            "quantityOnOrder",
                            "quantityOnOrder",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // 0xFFFFF5FF is -1 with bits 9 and 11 cleared (0x200 + 0x800 = 0xA00), so this branch runs
        // only when both itemNumberRetailerAssigned and isVisible were in the JSON. Example: an
        // object lacking only itemNumberRetailerAssigned leaves mask1 at 0xFFFFF7FF and takes the
        // defaults constructor instead.
        return if (mask1 == 0xFFFFF5FF.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            Product(
                description = description,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                image = image,
                isDiscontinued = isDiscontinued ?: throw Util.missingProperty(
                    "isDiscontinued",
                    "isDiscontinued",
                    reader
                ),
                minimumAdvertisedPrice = minimumAdvertisedPrice ?: throw Util.missingProperty(
                    "minimumAdvertisedPrice",
                    "minimumAdvertisedPrice",
                    reader
                ),
                msrp = msrp ?: throw Util.missingProperty("msrp", "msrp", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                sku = sku ?: throw Util.missingProperty("sku", "sku", reader),
                wholesaleCost = wholesaleCost ?: throw Util.missingProperty(
                    "wholesaleCost",
                    "wholesaleCost",
                    reader
                ),
                itemNumberRetailerAssigned = itemNumberRetailerAssigned,
                isFeatured = isFeatured ?: throw Util.missingProperty(
                    "isFeatured",
                    "isFeatured",
                    reader
                ),
                isVisible = isVisible!!,
                quantityOnHand = quantityOnHand ?: throw Util.missingProperty(
                    "quantityOnHand",
                    "quantityOnHand",
                    reader
                ),
                quantityOnOrder = quantityOnOrder ?: throw Util.missingProperty(
                    "quantityOnOrder",
                    "quantityOnOrder",
                    reader
                )
            )
        } else {
            // Some defaulted parameters are missing, use the synthetic defaults constructor
            val localConstructor: Constructor<Product> = this.constructorRef
                ?: Product::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Images::class.java,
                    Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, String::class.java, String::class.java,
                    Double::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow Product's parameter order. mask1 fills the trailing int parameter
            // and null fills the DEFAULT_CONSTRUCTOR_MARKER slot. Required values still pass
            // through missingProperty checks, in parameter order, before the call.
            localConstructor.newInstance(
                description,
                id ?: throw Util.missingProperty("id", "id", reader),
                image,
                isDiscontinued ?: throw Util.missingProperty(
                    "isDiscontinued",
                    "isDiscontinued",
                    reader
                ),
                minimumAdvertisedPrice ?: throw Util.missingProperty(
                    "minimumAdvertisedPrice",
                    "minimumAdvertisedPrice",
                    reader
                ),
                msrp ?: throw Util.missingProperty("msrp", "msrp", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                sku ?: throw Util.missingProperty("sku", "sku", reader),
                wholesaleCost ?: throw Util.missingProperty(
                    "wholesaleCost",
                    "wholesaleCost",
                    reader
                ),
                itemNumberRetailerAssigned,
                isFeatured ?: throw Util.missingProperty(
                    "isFeatured",
                    "isFeatured",
                    reader
                ),
                isVisible,
                quantityOnHand ?: throw Util.missingProperty(
                    "quantityOnHand",
                    "quantityOnHand",
                    reader
                ),
                quantityOnOrder ?: throw Util.missingProperty(
                    "quantityOnOrder",
                    "quantityOnOrder",
                    reader
                ),
                mask1,
                null
            )
        }
    }

    /**
     * Writes every property under its key in a fixed order, using the same adapters as fromJson. A
     * null Product is rejected, so callers that need nulls wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Product?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("image")
        imagesAdapter.toJson(writer, value.image)
        writer.name("isDiscontinued")
        booleanAdapter.toJson(writer, value.isDiscontinued)
        writer.name("minimumAdvertisedPrice")
        doubleAdapter.toJson(writer, value.minimumAdvertisedPrice)
        writer.name("msrp")
        doubleAdapter.toJson(writer, value.msrp)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("sku")
        nameAdapter.toJson(writer, value.sku)
        writer.name("wholesaleCost")
        doubleAdapter.toJson(writer, value.wholesaleCost)
        writer.name("itemNumberRetailerAssigned")
        stringAdapter.toJson(writer, value.itemNumberRetailerAssigned)
        writer.name("isFeatured")
        booleanAdapter.toJson(writer, value.isFeatured)
        writer.name("isVisible")
        booleanAdapter.toJson(writer, value.isVisible)
        writer.name("quantityOnHand")
        intAdapter.toJson(writer, value.quantityOnHand)
        writer.name("quantityOnOrder")
        intAdapter.toJson(writer, value.quantityOnOrder)
        writer.endObject()
    }

    /**
     * The capacity 29 equals the length of the appended text.
     */
    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(Product)") }
}
