/*
 * Converts FreeShippingRule to and from JSON through Moshi. minimumOrderTotal has a default in the
 * class, so reading records in a bit mask whether that key was seen. When it was seen, the public
 * constructor is called directly. When it was not, Kotlin's defaults constructor is found by
 * reflection, cached and called with the mask, so Kotlin fills in the default value.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FreeShippingRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreeShippingRule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("allowFreeShipping",
        "minimumOrderTotal")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "allowFreeShipping")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(), "minimumOrderTotal")

    @Volatile
    private var constructorRef: Constructor<FreeShippingRule>? = null

    override fun fromJson(reader: JsonReader): FreeShippingRule {
        var allowFreeShipping: Boolean? = null
        var minimumOrderTotal: Double? = null
        // All bits start set; bit 1 (value 2) stands for minimumOrderTotal, constructor parameter
        // 1, and a set bit asks Kotlin for that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    allowFreeShipping = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("allowFreeShipping", "allowFreeShipping", reader)
                }
                1 -> {
                    // Null is accepted because the type is Double?; an explicit null still counts
                    // as present and clears the bit.
                    minimumOrderTotal = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffd is -1 with bit 1 cleared, meaning minimumOrderTotal was present; for example,
        // {"allowFreeShipping":true} leaves mask0 at -1 and takes the reflective branch.
        return if (mask0 == 0xfffffffd.toInt()) {
            FreeShippingRule(
                    allowFreeShipping = allowFreeShipping ?: throw
                    Util.missingProperty("allowFreeShipping", "allowFreeShipping", reader),
                    minimumOrderTotal = minimumOrderTotal)
        } else {
            // The looked-up signature is the two property types, then the int mask, then the
            // marker type, for which newInstance passes null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: FreeShippingRule::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // allowFreeShipping has no default, so it is still required on this path.
            localConstructor.newInstance(allowFreeShipping ?: throw Util.missingProperty("allowFreeShipping", "allowFreeShipping", reader), minimumOrderTotal, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FreeShippingRule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allowFreeShipping")
        booleanAdapter.toJson(writer, value_.allowFreeShipping)
        writer.name("minimumOrderTotal")
        doubleAdapter.toJson(writer, value_.minimumOrderTotal)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length of GeneratedJsonAdapter(FreeShippingRule): 21 + 16 +
     * 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("FreeShippingRule")
                .append(')')
    }
}
