/*
 * Reads and writes ShippingEasyKeysRequest as a JSON object of three strings. fromJson records in
 * a bitmask which names appeared. If all three did, it calls the primary constructor; otherwise it
 * calls the Kotlin defaults constructor, found by reflection and cached in constructorRef. toJson
 * writes all three names in a fixed order.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShippingEasyKeysRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShippingEasyKeysRequest>() {
    /**
     * The order here fixes the indexes selectName returns: 0 is apiKey, 1 is apiSecret and 2 is
     * storeApiKey.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "apiSecret",
            "storeApiKey")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "apiKey")

    /**
     * Filled on the first fromJson call that needs the defaults constructor, and reused
     * afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<ShippingEasyKeysRequest>? = null

    override fun fromJson(reader: JsonReader): ShippingEasyKeysRequest {
        var apiKey: String? = null
        var apiSecret: String? = null
        var storeApiKey: String? = null

        // Starts with all bits set, and reading a name clears its bit, so a bit still set marks
        // that parameter to take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null read here still clears the bit, so it replaces the default rather
                    // than falling back to it. A repeated name overwrites the earlier value.
                    apiKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    apiSecret = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    storeApiKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: reading all three names clears bits 0 to 2, giving 0xfffffff8. Reading only
        // apiKey gives 0xfffffffe, so the defaults path runs.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters present - invoke the constructor directly.
            return ShippingEasyKeysRequest(
                apiKey = apiKey,
                apiSecret = apiSecret,
                storeApiKey = storeApiKey
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<ShippingEasyKeysRequest> =
            this.constructorRef ?: ShippingEasyKeysRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }

            // Each slot whose mask bit is still set takes the constructor's default value, and the
            // final marker argument is passed as null.
            return localConstructor.newInstance(
                apiKey,
                apiSecret,
                storeApiKey,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShippingEasyKeysRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value_.apiKey)

        writer.name("apiSecret")
        stringAdapter.toJson(writer, value_.apiSecret)

        writer.name("storeApiKey")
        stringAdapter.toJson(writer, value_.storeApiKey)
        writer.endObject()
    }

    /**
     * 45 is the exact length of GeneratedJsonAdapter(ShippingEasyKeysRequest).
     */
    override fun toString(): String = buildString(45) {
                    append("GeneratedJsonAdapter").append("(").append("ShippingEasyKeysRequest")
                            .append(")")
                }
}
