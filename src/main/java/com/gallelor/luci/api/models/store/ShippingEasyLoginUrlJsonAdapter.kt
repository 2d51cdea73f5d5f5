/*
 * Reads and writes ShippingEasyLoginUrl as a JSON object with the single key loginUrl. Unknown
 * keys are skipped, and a loginUrl that is null or absent makes fromJson throw, so every result
 * holds a non-null URL. The string adapter is built once from the supplied Moshi and reused for
 * reading and writing.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShippingEasyLoginUrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShippingEasyLoginUrl>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "loginUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "loginUrl")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ShippingEasyLoginUrl").append(')')
    }

    override fun fromJson(reader: JsonReader): ShippingEasyLoginUrl {
        reader.beginObject()
        var loginUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws here; an absent key throws only after the loop, when the
                // object is built.
                0 -> loginUrl = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("loginUrl", "loginUrl", reader)
            }
        }
        reader.endObject()
        return ShippingEasyLoginUrl(
            loginUrl = loginUrl ?: throw
                Util.missingProperty("loginUrl", "loginUrl", reader)
        )
    }

    /**
     * A null value throws rather than writing JSON null; nullSafe() is needed for that.
     */
    override fun toJson(writer: JsonWriter, value: ShippingEasyLoginUrl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginUrl")
        stringAdapter.toJson(writer, value.loginUrl)
        writer.endObject()
    }
}
