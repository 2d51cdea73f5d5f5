/*
 * Serializes UpdateRetailerInfoRequest as a two-key JSON object and parses it back. fromJson
 * gathers both strings in any order, ignores unknown keys and fails if either is null or absent.
 * toJson writes fullName, then retailerContactEmail. One string adapter fetched at construction
 * serves both fields.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UpdateRetailerInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateRetailerInfoRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "fullName",
            "retailerContactEmail",
        )

    /**
     * Shared by both string fields even though it is labelled with fullName; the label is only the
     * name passed to the Moshi lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            kotlin.collections.emptySet(),
            "fullName",
        )

    override fun fromJson(reader: JsonReader): UpdateRetailerInfoRequest {
        reader.beginObject()
        var fullName: String? = null
        var retailerContactEmail: String? = null
        // A repeated key keeps its last value; any other key falls to -1 and is skipped along with
        // its value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    fullName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fullName",
                            "fullName",
                            reader,
                        )

                // Index 1 matches the second entry in options; a JSON null here throws before the
                // object is finished.
                1 ->
                    retailerContactEmail =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "retailerContactEmail",
                            "retailerContactEmail",
                            reader,
                        )
            }
        }
        // Checks happen after the close, so {"fullName":"A"} is read fully and then throws
        // missingProperty for retailerContactEmail.
        reader.endObject()
        return UpdateRetailerInfoRequest(
            fullName =
                fullName ?: throw Util.missingProperty(
                    "fullName",
                    "fullName",
                    reader,
                ),
            retailerContactEmail =
                retailerContactEmail ?: throw Util.missingProperty(
                    "retailerContactEmail",
                    "retailerContactEmail",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UpdateRetailerInfoRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)
        writer.name("retailerContactEmail")
        stringAdapter.toJson(writer, value.retailerContactEmail)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateRetailerInfoRequest)"
}
