/*
 * Reads and writes ManualCardRequest as JSON with Moshi, sharing one String adapter between
 * paymentToken and requestId. fromJson gathers the four fields by name and tracks in mask0 whether
 * requestId and utcOffsetInMinutes were sent. It calls the constructor directly only when both
 * were present. Otherwise it passes the mask to a defaults constructor, found by reflection and
 * cached in constructorRef, so that the missing values come from the constructor's own defaults.
 * toJson always writes the four names in declaration order.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ManualCardRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ManualCardRequest>() {
    /**
     * The branch numbers in fromJson are indexes into this list, so both must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paymentToken", "billingAddress",
        "requestId", "utcOffsetInMinutes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "paymentToken")

    private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
        emptySet(), "billingAddress")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "utcOffsetInMinutes")

    /**
     * The constructor is looked up on first use without locking, so concurrent first calls may
     * each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ManualCardRequest>? = null

    public override fun fromJson(reader: JsonReader): ManualCardRequest {
        var paymentToken: String? = null
        var billingAddress: Address? = null
        var requestId: String? = null
        // The 0 is only a placeholder for the primitive parameter; when the field is absent, its
        // mask bit stays set and the constructor ignores this value.
        var utcOffsetInMinutes: Int? = 0
        // Bit 2 stands for requestId and bit 3 for utcOffsetInMinutes; paymentToken and
        // billingAddress have no defaults and are not tracked.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    paymentToken = stringAdapter.fromJson(reader)
                    if (paymentToken == null) {
                        throw Util.unexpectedNull("paymentToken", "paymentToken", reader)
                    }
                }
                // billingAddress may be null or absent, and either way it ends up null without an
                // error.
                1 -> billingAddress = nullableAddressAdapter.fromJson(reader)
                2 -> {
                    requestId = stringAdapter.fromJson(reader)
                    if (requestId == null) {
                        throw Util.unexpectedNull("requestId", "requestId", reader)
                    }
                    // Clearing bit 2 records that requestId was sent; an explicit null has already
                    // thrown above rather than producing a new id.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    utcOffsetInMinutes = intAdapter.fromJson(reader)
                    if (utcOffsetInMinutes == null) {
                        throw Util.unexpectedNull("utcOffsetInMinutes", "utcOffsetInMinutes", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared (-1 & ~4 & ~8), which means both defaulted
        // fields were read.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are non-null, we can call the constructor
            return ManualCardRequest(
                paymentToken = paymentToken ?: throw Util.missingProperty("paymentToken", "paymentToken",
                    reader),
                billingAddress = billingAddress,
                requestId = requestId as String,
                utcOffsetInMinutes = utcOffsetInMinutes!!
            )
        }

        // Reflectively invoke the synthetic constructor that handles default parameters
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ManualCardRequest> = this.constructorRef ?:
                ManualCardRequest::class.java.getDeclaredConstructor(String::class.java,
                        Address::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // If only paymentToken arrives, mask0 is still -1 and the constructor computes requestId
        // and utcOffsetInMinutes itself, so each such decode gets values from fresh calls.
        return localConstructor.newInstance(
            paymentToken ?: throw Util.missingProperty("paymentToken", "paymentToken", reader),
            billingAddress,
            requestId,
            utcOffsetInMinutes,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ManualCardRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("paymentToken")
        stringAdapter.toJson(writer, value_.paymentToken)
        writer.name("billingAddress")
        nullableAddressAdapter.toJson(writer, value_.billingAddress)
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("utcOffsetInMinutes")
        intAdapter.toJson(writer, value_.utcOffsetInMinutes)
        writer.endObject()
    }

    /**
     * 39 is 21 characters of prefix plus 17 of the class name plus 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ManualCardRequest").append(')') }
}
