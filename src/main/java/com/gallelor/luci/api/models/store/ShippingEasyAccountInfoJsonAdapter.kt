/*
 * Converts ShippingEasyAccountInfo to and from a JSON object using Moshi adapters built once from
 * the given Moshi instance. fromJson reads keys in any order and records in a bit mask which of
 * the first four were present. It then calls the constructor directly, or, if any of those four
 * was absent, calls the Kotlin defaults constructor by reflection so the class supplies the
 * missing values. toJson writes all five keys in a fixed order.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShippingEasyAccountInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShippingEasyAccountInfo>() {

    /**
     * selectName returns an index into this list, and the when branches in fromJson are numbered
     * by it, so adding or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "apiKey",
        "apiSecret",
        "storeApiKey",
        "errorCount",
        "status"
    )

    /**
     * Shared by apiKey, apiSecret and storeApiKey; it is typed as nullable, so a JSON null is kept
     * as null rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "apiKey"
    )

    /**
     * Adapter for the primitive int; a JSON null still comes back as null and is rejected in
     * fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "errorCount"
    )

    private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "status")

    /**
     * The defaults constructor is looked up on first need and reused; Volatile makes the cached
     * value visible across threads, and two racing threads only look it up twice.
     */
    @Volatile
    private var cachedConstructor:
            Constructor<ShippingEasyAccountInfo>? = null

    override fun fromJson(reader: JsonReader):
            ShippingEasyAccountInfo {
        reader.beginObject()
        var apiKey: String? = null
        var apiSecret: String? = null
        var storeApiKey: String? = null
        // Starts at 0 rather than null so the reflective call can fill the primitive int parameter
        // when errorCount is absent; the mask bit then makes the constructor use its default
        // instead.
        var errorCount: Int? = 0
        var status: String? = null
        // Every bit starts set, meaning not read; bits 0 to 3 are cleared as apiKey, apiSecret,
        // storeApiKey and errorCount arrive, while status has no bit and is checked for presence
        // on its own.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    apiKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    apiSecret = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    storeApiKey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    errorCount =
                        intAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("errorCount", "errorCount", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> status =
                    statusAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        // Example: a body with only apiKey and status leaves mask0 at 0xfffffffe, so the
        // reflective branch runs and apiSecret, storeApiKey and errorCount take their defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with default values were read, construct directly
            ShippingEasyAccountInfo(
                apiKey = apiKey,
                apiSecret = apiSecret,
                storeApiKey = storeApiKey,
                errorCount = errorCount!!,
                status = status ?: throw Util.missingProperty("status",
                    "status", reader)
            )
        } else {
            // Reflection required
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ShippingEasyAccountInfo>
            = this.cachedConstructor ?: ShippingEasyAccountInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.cachedConstructor = it }
            // The mask goes in the int slot after the five values, and the marker slot gets null;
            // a missing status throws before any instance is built.
            @Suppress("UNCHECKED_CAST")
            val localInstance = localConstructor.newInstance(
                apiKey,
                
                apiSecret,
                
                storeApiKey,
                
                errorCount,
                status ?: throw Util.missingProperty("status", "status", reader),
                
                mask0,
                /* DefaultConstructorMarker */ null)
            localInstance
        }
    }

    /**
     * A null value throws instead of writing JSON null, so nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter,
            value: ShippingEasyAccountInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value.apiKey)
        writer.name("apiSecret")
        stringAdapter.toJson(writer, value.apiSecret)
        writer.name("storeApiKey")
        stringAdapter.toJson(writer, value.storeApiKey)
        writer.name("errorCount")
        intAdapter.toJson(writer, value.errorCount)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ShippingEasyAccountInfo").append(')')
    }
}
