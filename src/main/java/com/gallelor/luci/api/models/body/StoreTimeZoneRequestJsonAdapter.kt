/*
 * Converts StoreTimeZoneRequest to and from a JSON object with a required string timeZoneId and a
 * required boolean overwriteExisting. fromJson reads the names in any order and skips unknown
 * ones. It rejects a null value as soon as it is read, and only after endObject does it check that
 * both names appeared. toJson writes both fields in declared order.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StoreTimeZoneRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StoreTimeZoneRequest>() {
    /**
     * Index 0 is timeZoneId and index 1 is overwriteExisting, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeZoneId",
            "overwriteExisting")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "timeZoneId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "overwriteExisting")

    override fun fromJson(reader: JsonReader): StoreTimeZoneRequest {
        var timeZoneId: String? = null
        // Nullable holders let fromJson tell a name that never appeared apart from one that was
        // read.
        var overwriteExisting: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name is read again, and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // timeZoneId was defined as non-nullable but the field was null
                    timeZoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZoneId", "timeZoneId", reader)
                }
                1 -> {
                    // overwriteExisting was defined as non-nullable but the field was null
                    overwriteExisting = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overwriteExisting", "overwriteExisting", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"timeZoneId":"UTC"} reaches here with overwriteExisting still null and
        // throws a missing-property error for it.
        return StoreTimeZoneRequest(
            timeZoneId = timeZoneId ?: throw Util.missingProperty("timeZoneId", "timeZoneId",
                    reader),
            overwriteExisting = overwriteExisting ?: throw Util.missingProperty("overwriteExisting", "overwriteExisting", reader)
        )
    }

    /**
     * A null value_ throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: StoreTimeZoneRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeZoneId")
        stringAdapter.toJson(writer, value_.timeZoneId)

        writer.name("overwriteExisting")
        booleanAdapter.toJson(writer, value_.overwriteExisting)
        writer.endObject()
    }

    /**
     * 42 = 20 + 1 + 20 + 1, the length of GeneratedJsonAdapter(StoreTimeZoneRequest).
     */
    override fun toString(): String = buildString(42) {
                    append("GeneratedJsonAdapter").append("(").append("StoreTimeZoneRequest")
                            .append(")")
                }
}
