/*
 * Reads and writes ReplyToBuyVideoStatus as a JSON object holding one integer, through a shared
 * Int adapter. fromJson skips unknown names and fails if the field is null or absent; toJson
 * writes the field and rejects a null value.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReplyToBuyVideoStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReplyToBuyVideoStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("replyToBuyVideoStatus")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "replyToBuyVideoStatus")

    /**
     * Capacity 43 matches the result length: 21 for the prefix, 21 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ReplyToBuyVideoStatus").append(')')
    }

    override fun fromJson(reader: JsonReader): ReplyToBuyVideoStatus {
        var replyToBuyVideoStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // The Int adapter reads through nextInt, so a value like 2.5 fails here as well as
                // a JSON null.
                0 -> replyToBuyVideoStatus = this.intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("replyToBuyVideoStatus", "replyToBuyVideoStatus",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any integer is accepted as read; no range check happens here.
        return ReplyToBuyVideoStatus(
            replyToBuyVideoStatus = replyToBuyVideoStatus ?:
                    throw Util.missingProperty("replyToBuyVideoStatus",
                        "replyToBuyVideoStatus", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReplyToBuyVideoStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("replyToBuyVideoStatus")
        this.intAdapter.toJson(writer, value_.replyToBuyVideoStatus)
        writer.endObject()
    }
}
