/*
 * Converts BrandingImage to and from JSON objects through Moshi's streaming reader and writer.
 * Keys are matched against a prebuilt options table, and the int and string values are passed to
 * adapters taken from the Moshi instance when the adapter is built. Reading gathers each key into
 * a nullable local and builds the object only after the closing brace, so all six keys must be
 * present with non-null values. Writing emits the same six keys in a fixed order.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrandingImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandingImage>() {
    /**
     * selectName returns a key's index in this list, or -1 when the key is not listed, so this
     * order must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("byteCount",
        "height", "imageId", "imageType", "url", "width")

    /**
     * A single primitive int adapter serves all four int properties; the last argument names a
     * property only for error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "byteCount")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "imageType")

    override fun fromJson(reader: JsonReader): BrandingImage {
        // Locals start as null, so a key that never appears can be told apart from one that was
        // read.
        var byteCount: Int? = null
        var height: Int? = null
        var imageId: Int? = null
        var imageType: String? = null
        var url: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a non-null property fails at once and names both the
                // property and the reader path.
                0 -> byteCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("byteCount",
                    "byteCount", reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                    "height", reader)
                2 -> imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId",
                    "imageId", reader)
                3 -> imageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageType",
                    "imageType", reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                5 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
            }
        }
        reader.endObject()
        // Any local still null was never seen, and missingProperty throws; checks run in argument
        // order, so input lacking both height and url reports height.
        return BrandingImage(
                byteCount = byteCount ?: throw Util.missingProperty("byteCount", "byteCount", reader),
                height = height ?: throw Util.missingProperty("height", "height", reader), 
                imageId = imageId ?: throw Util.missingProperty("imageId", "imageId", reader), 
                imageType = imageType ?: throw Util.missingProperty("imageType", "imageType", reader), 
                url = url ?: throw Util.missingProperty("url", "url", reader), 
                width = width ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    /**
     * A null value is rejected here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: BrandingImage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("byteCount")
        intAdapter.toJson(writer, value_.byteCount)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("imageId")
        intAdapter.toJson(writer, value_.imageId)
        writer.name("imageType")
        stringAdapter.toJson(writer, value_.imageType)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    /**
     * The capacity of 35 is the exact length of GeneratedJsonAdapter(BrandingImage): 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BrandingImage").append(')')
    }
}
