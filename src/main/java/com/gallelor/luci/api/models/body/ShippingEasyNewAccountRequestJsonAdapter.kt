/*
 * Converts ShippingEasyNewAccountRequest to and from a JSON object with one required password
 * field. fromJson throws if password is null or absent and skips any other name. toJson writes
 * only password.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShippingEasyNewAccountRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShippingEasyNewAccountRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "password")

    override fun fromJson(reader: JsonReader): ShippingEasyNewAccountRequest {
        var password: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the name appears more than once, the later value overwrites the earlier one.
                0 -> {
                    // password was defined as non-nullable but the field was null
                    password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // password is still null here only when the name never appeared, so that case is reported
        // as a missing property rather than as an unexpected null.
        return ShippingEasyNewAccountRequest(
            password = password ?: throw Util.missingProperty("password", "password",
                    reader)
        )
    }

    /**
     * A null value_ throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ShippingEasyNewAccountRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    /**
     * 51 is the exact length of GeneratedJsonAdapter(ShippingEasyNewAccountRequest).
     */
    override fun toString(): String = buildString(51) {
                    append("GeneratedJsonAdapter").append("(").append("ShippingEasyNewAccountRequest")
                            .append(")")
                }
}
