/*
 * Reads and writes ReplyToBuyClaimCodeCounts as a JSON object with two integer counts, using
 * Moshi's streaming reader and writer. fromJson walks the object's names and matches each against
 * the options table by index. It reads values through one shared Int adapter and skips unknown
 * names. The object is built only after the closing brace, once both counts were seen. toJson
 * writes both fields in a fixed order and refuses a null value instead of writing JSON null.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReplyToBuyClaimCodeCountsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReplyToBuyClaimCodeCounts>() {
    /**
     * Positions here are the indexes selectName returns, so branches 0 and 1 in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemsWithClaimCodes",
        "itemsWithoutClaimCodes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "itemsWithClaimCodes")

    /**
     * Capacity 47 is the exact length of the result: 21 for the prefix, 25 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ReplyToBuyClaimCodeCounts").append(')')
    }

    override fun fromJson(reader: JsonReader): ReplyToBuyClaimCodeCounts {
        var itemsWithClaimCodes: Int? = null
        var itemsWithoutClaimCodes: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null fails here at once; if the key repeats, the later value simply
                // overwrites the earlier one.
                0 -> itemsWithClaimCodes = this.intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("itemsWithClaimCodes", "itemsWithClaimCodes", reader)
                1 -> itemsWithoutClaimCodes = this.intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("itemsWithoutClaimCodes",
                        "itemsWithoutClaimCodes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReplyToBuyClaimCodeCounts(
            itemsWithClaimCodes = itemsWithClaimCodes ?:
                    throw Util.missingProperty("itemsWithClaimCodes", "itemsWithClaimCodes", reader),
            itemsWithoutClaimCodes = itemsWithoutClaimCodes ?:
                    throw Util.missingProperty("itemsWithoutClaimCodes",
                        "itemsWithoutClaimCodes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReplyToBuyClaimCodeCounts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemsWithClaimCodes")
        this.intAdapter.toJson(writer, value_.itemsWithClaimCodes)
        writer.name("itemsWithoutClaimCodes")
        this.intAdapter.toJson(writer, value_.itemsWithoutClaimCodes)
        writer.endObject()
    }
}
