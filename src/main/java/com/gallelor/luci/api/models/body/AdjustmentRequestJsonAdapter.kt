/*
 * Converts AdjustmentRequest to and from JSON with Moshi. Construction resolves one sub-adapter
 * per property. fromJson walks the object's keys into local variables and tracks in a bitmask
 * whether utcOffsetInMinutes was present. It then calls either the primary constructor or, when
 * the offset is absent, a reflectively found default-argument constructor that lets the class
 * compute the offset itself. toJson writes all six properties in a fixed order, and the cached
 * constructor is the only mutable state.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.inventory.FeaturedItemUpdates
import com.gallelor.luci.api.models.inventory.ItemNumberAdjustment
import com.gallelor.luci.api.models.inventory.ItemVisibilityUpdates
import com.gallelor.luci.api.models.inventory.PriceAdjustment
import com.gallelor.luci.api.models.inventory.QuantityAdjustment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The sub-adapter lookups happen while this adapter is built, so a type Moshi cannot supply an
 * adapter for fails here rather than during parsing.
 */
class AdjustmentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdjustmentRequest>() {
    /**
     * The index order here is what fromJson's when branches match, 0 for priceAdjustments through
     * 5 for utcOffsetInMinutes; reordering these names without changing the branches sends values
     * to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "priceAdjustments",
            "quantityAdjustments",
            "itemNumberUpdates",
            "featuredItemUpdates",
            "itemVisibilityUpdates",
            "utcOffsetInMinutes",
        )

    /**
     * Each sub-adapter is looked up once per adapter instance with no qualifier annotations; the
     * trailing name only labels errors from the lookup.
     */
    private val priceAdjustmentsAdapter: JsonAdapter<List<PriceAdjustment>> =
        moshi.adapter<List<PriceAdjustment>>(
            Types.newParameterizedType(List::class.java, PriceAdjustment::class.java),
            kotlin.collections.emptySet(),
            "priceAdjustments",
        )

    private val quantityAdjustmentsAdapter: JsonAdapter<List<QuantityAdjustment>> =
        moshi.adapter<List<QuantityAdjustment>>(
            Types.newParameterizedType(List::class.java, QuantityAdjustment::class.java),
            kotlin.collections.emptySet(),
            "quantityAdjustments",
        )

    private val itemNumberUpdatesAdapter: JsonAdapter<List<ItemNumberAdjustment>> =
        moshi.adapter<List<ItemNumberAdjustment>>(
            Types.newParameterizedType(List::class.java, ItemNumberAdjustment::class.java),
            kotlin.collections.emptySet(),
            "itemNumberUpdates",
        )

    private val featuredItemUpdatesAdapter: JsonAdapter<List<FeaturedItemUpdates>> =
        moshi.adapter<List<FeaturedItemUpdates>>(
            Types.newParameterizedType(List::class.java, FeaturedItemUpdates::class.java),
            kotlin.collections.emptySet(),
            "featuredItemUpdates",
        )

    private val itemVisibilityUpdatesAdapter: JsonAdapter<List<ItemVisibilityUpdates>> =
        moshi.adapter<List<ItemVisibilityUpdates>>(
            Types.newParameterizedType(List::class.java, ItemVisibilityUpdates::class.java),
            kotlin.collections.emptySet(),
            "itemVisibilityUpdates",
        )

    /**
     * Uses the primitive int type to match the Int parameter of AdjustmentRequest.
     */
    private val utcOffsetInMinutesAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            kotlin.collections.emptySet(),
            "utcOffsetInMinutes",
        )

    @Volatile
    private var constructorRef: Constructor<AdjustmentRequest>? = null

    /**
     * Capacity 39 is exactly the length of the result, GeneratedJsonAdapter(AdjustmentRequest): 20
     * plus 1 plus 17 plus 1 characters.
     */
    override fun toString(): String =
        kotlin.text
            .buildString(39) {
                append("GeneratedJsonAdapter")
                append('(')
                append("AdjustmentRequest")
                append(')')
            }

    /**
     * Reads one JSON object. Unknown keys are skipped and a repeated key overwrites the earlier
     * value. A JSON null for a list throws unexpectedNull, and a missing list throws
     * missingProperty after the object ends.
     */
    override fun fromJson(reader: JsonReader): AdjustmentRequest {
        var priceAdjustments: List<PriceAdjustment>? = null
        var quantityAdjustments: List<QuantityAdjustment>? = null
        var itemNumberUpdates: List<ItemNumberAdjustment>? = null
        var featuredItemUpdates: List<FeaturedItemUpdates>? = null
        var itemVisibilityUpdates: List<ItemVisibilityUpdates>? = null
        // A placeholder only: when the key is absent, the default-argument constructor ignores
        // this 0 and computes the offset itself.
        var utcOffsetInMinutes: Int? = 0

        // All bits set means every defaultable parameter still needs its default; bit 5 (0x20)
        // stands for utcOffsetInMinutes, the sixth parameter.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming the name, so both the name and its
                    // value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    priceAdjustments =
                        priceAdjustmentsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "priceAdjustments",
                                "priceAdjustments",
                                reader,
                            )
                }

                1 -> {
                    quantityAdjustments =
                        quantityAdjustmentsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "quantityAdjustments",
                                "quantityAdjustments",
                                reader,
                            )
                }

                2 -> {
                    itemNumberUpdates =
                        itemNumberUpdatesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "itemNumberUpdates",
                                "itemNumberUpdates",
                                reader,
                            )
                }

                3 -> {
                    featuredItemUpdates =
                        featuredItemUpdatesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "featuredItemUpdates",
                                "featuredItemUpdates",
                                reader,
                            )
                }

                4 -> {
                    itemVisibilityUpdates =
                        itemVisibilityUpdatesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "itemVisibilityUpdates",
                                "itemVisibilityUpdates",
                                reader,
                            )
                }

                5 -> {
                    utcOffsetInMinutes =
                        utcOffsetInMinutesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "utcOffsetInMinutes",
                                "utcOffsetInMinutes",
                                reader,
                            )

                    // Clears bit 5 to record that the offset came from JSON: -1 and 0xffffffdf
                    // gives 0xffffffdf.
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when the offset was read, so the primary constructor can
        // be called directly. For example, a body without utcOffsetInMinutes leaves mask1 at -1
        // and takes the reflective branch.
        if (mask1 == 0xffffffdf.toInt()) {
            // The as? casts never change the type; they only feed a null list into
            // missingProperty.
            @Suppress("UNCHECKED_CAST")
            return AdjustmentRequest(
                priceAdjustments =
                    priceAdjustments as? List<PriceAdjustment>
                        ?: throw Util.missingProperty("priceAdjustments", "priceAdjustments", reader),
                quantityAdjustments =
                    quantityAdjustments as? List<QuantityAdjustment>
                        ?: throw Util.missingProperty("quantityAdjustments", "quantityAdjustments", reader),
                itemNumberUpdates =
                    itemNumberUpdates as? List<ItemNumberAdjustment>
                        ?: throw Util.missingProperty("itemNumberUpdates", "itemNumberUpdates", reader),
                featuredItemUpdates =
                    featuredItemUpdates as? List<FeaturedItemUpdates>
                        ?: throw Util.missingProperty("featuredItemUpdates", "featuredItemUpdates", reader),
                itemVisibilityUpdates =
                    itemVisibilityUpdates as? List<ItemVisibilityUpdates>
                        ?: throw Util.missingProperty("itemVisibilityUpdates", "itemVisibilityUpdates", reader),
                utcOffsetInMinutes = utcOffsetInMinutes!!,
            )
        } else {
            // Looks up the constructor taking the six properties, an int mask and the marker
            // argument once, then reuses it from constructorRef.
            @Suppress("LocalVariableName")
            val localConstructor: Constructor<AdjustmentRequest> =
                this.constructorRef
                    ?: (
                        AdjustmentRequest::class.java.getDeclaredConstructor(
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorRef = it }
                    )
            // A set bit in mask1 tells the constructor to use that parameter's default, so the
            // utcOffsetInMinutes passed here is ignored and currentUtcOffsetInMinutes supplies the
            // value. The final null fills the marker slot.
            return localConstructor.newInstance(
                priceAdjustments
                    ?: throw Util.missingProperty("priceAdjustments", "priceAdjustments", reader),
                quantityAdjustments
                    ?: throw Util.missingProperty("quantityAdjustments", "quantityAdjustments", reader),
                itemNumberUpdates
                    ?: throw Util.missingProperty("itemNumberUpdates", "itemNumberUpdates", reader),
                featuredItemUpdates
                    ?: throw Util.missingProperty("featuredItemUpdates", "featuredItemUpdates", reader),
                itemVisibilityUpdates
                    ?: throw Util.missingProperty("itemVisibilityUpdates", "itemVisibilityUpdates", reader),
                utcOffsetInMinutes,
                mask1,
                null,
            )
        }
    }

    /**
     * Writes all six properties in a fixed order, always including utcOffsetInMinutes, so a round
     * trip keeps the original offset instead of recomputing it.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: AdjustmentRequest?,
    ) {
        // Rejects a null root value; callers that want null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("priceAdjustments")
        this.priceAdjustmentsAdapter.toJson(writer, value_.priceAdjustments)

        writer.name("quantityAdjustments")
        this.quantityAdjustmentsAdapter.toJson(writer, value_.quantityAdjustments)

        writer.name("itemNumberUpdates")
        this.itemNumberUpdatesAdapter.toJson(writer, value_.itemNumberUpdates)

        writer.name("featuredItemUpdates")
        this.featuredItemUpdatesAdapter.toJson(writer, value_.featuredItemUpdates)

        writer.name("itemVisibilityUpdates")
        this.itemVisibilityUpdatesAdapter.toJson(writer, value_.itemVisibilityUpdates)

        writer.name("utcOffsetInMinutes")
        this.utcOffsetInMinutesAdapter.toJson(writer, value_.utcOffsetInMinutes)

        writer.endObject()
    }
}
