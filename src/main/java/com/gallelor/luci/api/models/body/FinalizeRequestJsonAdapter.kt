/*
 * Converts FinalizeRequest to and from a JSON object with billingAddress, shippingAddress and
 * utcOffsetInMinutes. fromJson records in a bit mask which of the three names appeared. When all
 * three did, it calls the primary constructor; otherwise a cached reflective default-argument
 * constructor gives the missing ones their defaults, including an offset computed at construction.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A Moshi JSON adapter for [FinalizeRequest].
 */
public class FinalizeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FinalizeRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("billingAddress",
            "shippingAddress", "utcOffsetInMinutes")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "billingAddress")

    /**
     * A primitive Int adapter: the offset may be omitted but may not be null, which is why the
     * read is checked with unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "utcOffsetInMinutes")

    @Volatile
    private var constructorRef: Constructor<FinalizeRequest>? = null

    override fun fromJson(reader: JsonReader): FinalizeRequest {
        var billingAddress: Address? = null
        var shippingAddress: Address? = null
        // 0 is only a placeholder. When the name is absent, bit 2 stays set and the constructor
        // uses currentUtcOffsetInMinutes() instead of this value.
        var utcOffsetInMinutes: Int? = 0
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    billingAddress = addressAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    shippingAddress = addressAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    utcOffsetInMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "utcOffsetInMinutes", "utcOffsetInMinutes", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three bits were cleared. JSON holding only billingAddress leaves
        // 0xfffffffe, so shippingAddress defaults to null and the offset is computed.
        return if (mask == 0xfffffff8.toInt()) {
            // The cast cannot fail in this branch, because bit 2 being cleared means the offset
            // was read and checked non-null.
            FinalizeRequest(
                    billingAddress, shippingAddress,
                    utcOffsetInMinutes as Int)
        } else {
            val localConstructor: Constructor<FinalizeRequest>? = constructorRef
            if (localConstructor == null) {
                // The parameter types are the three properties, with the offset as a primitive
                // int, then the Int mask and the marker, which is passed as null.
                val localConstructor0 = FinalizeRequest::class.java.getDeclaredConstructor(
                        *arrayOf<Class<*>?>(
                                Address::class.java, Address::class.java, Int::class.java, Int::class.java,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                        )).also { constructorRef = it }
                localConstructor0.newInstance(
                    billingAddress,
                    shippingAddress,
                    utcOffsetInMinutes,
                    mask,
                    null
                )
            } else {
                localConstructor.newInstance(
                        billingAddress, shippingAddress, utcOffsetInMinutes, mask, null)
            }
        }
    }

    /**
     * All three names are written, so an offset filled in by default during decoding goes back out
     * as a concrete number.
     */
    override fun toJson(writer: JsonWriter, value: FinalizeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
            writer.name("billingAddress")
                addressAdapter.toJson(writer, value.billingAddress)
            writer.name("shippingAddress")
                addressAdapter.toJson(writer, value.shippingAddress)
            writer.name("utcOffsetInMinutes")
                intAdapter.toJson(writer, value.utcOffsetInMinutes)
        writer.endObject()
    }

    /**
     * 37 = 21 + 15 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
            append("FinalizeRequest")
        append(')') }
}
