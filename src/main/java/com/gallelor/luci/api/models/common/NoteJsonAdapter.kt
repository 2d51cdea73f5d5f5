/*
 * Converts Note values to and from a JSON object with a single description key. fromJson skips
 * unknown keys and rejects a null description as soon as it is read. After the object closes, it
 * fails with missingProperty if the key never appeared. toJson refuses a null Note and writes the
 * one key through the same string adapter.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NoteJsonAdapter(moshi: Moshi) : JsonAdapter<Note>() {
    private val options: JsonReader.Options = JsonReader.Options.of("description")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "description")

    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Note").append(')') }

    override fun fromJson(reader: JsonReader): Note {
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for description, the only option, and -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"description":"hi","x":1} yields Note("hi"), while {} reaches this line with
        // description still null and throws.
        return Note(
            description = description ?: throw Util.missingProperty("description", "description", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Note?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
