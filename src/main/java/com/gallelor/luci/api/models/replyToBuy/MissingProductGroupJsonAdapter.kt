/*
 * Converts a MissingProductGroup to and from a two-key JSON object with Moshi. fromJson reads id
 * and name in any order, ignores other keys and throws when either is null or absent, while toJson
 * writes id then name and rejects a null group.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MissingProductGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MissingProductGroup>() {
    /**
     * Index 0 selects the id branch and index 1 selects the name branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): MissingProductGroup {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        while (reader.hasNext()) {
            // A result of -1 marks a key outside the table, which is skipped with its value; a
            // repeated id or name overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // Absence is checked only after the object closes, so an object holding only a name fails
        // here on id.
        return MissingProductGroup(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, missingProductGroup: MissingProductGroup?) {
        if (missingProductGroup == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, missingProductGroup.id)
        writer.name("name")
        stringAdapter.toJson(writer, missingProductGroup.name)
        writer.endObject()
    }

    /**
     * 41 matches the result's length: 21 for the prefix, 19 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = StringBuilder(41).apply {
        append("GeneratedJsonAdapter(").append("MissingProductGroup").append(')')
    }.toString()
}
