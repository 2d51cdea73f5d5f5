/*
 * Converts TenantFlags to and from a JSON object with a single required boolean key. fromJson
 * reads keys in any order, drops unknown ones and builds the object only after the closing brace.
 * toJson always writes that one key. Both directions reuse one boolean adapter fetched from the
 * Moshi instance at construction.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TenantFlagsJsonAdapter(moshi: Moshi) : JsonAdapter<TenantFlags>() {
    /**
     * Key table matched by selectName; its index 0 is the branch in fromJson, so reordering keys
     * means renumbering the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("replyToBuyEnabled")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            kotlin.collections.emptySet(),
            "replyToBuyEnabled",
        )

    override fun fromJson(reader: JsonReader): TenantFlags {
        reader.beginObject()
        // Stays null until the key is read. A JSON null throws unexpectedNull at once, while an
        // absent key throws missingProperty after the loop, so the two failures report
        // differently.
        var replyToBuyEnabled: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    replyToBuyEnabled =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "replyToBuyEnabled",
                            "replyToBuyEnabled",
                            reader,
                        )
            }
        }
        reader.endObject()
        return TenantFlags(
            replyToBuyEnabled =
                replyToBuyEnabled ?: throw Util.missingProperty(
                    "replyToBuyEnabled",
                    "replyToBuyEnabled",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TenantFlags?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("replyToBuyEnabled")
        booleanAdapter.toJson(writer, value.replyToBuyEnabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TenantFlags)"
}
