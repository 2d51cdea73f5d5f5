/*
 * Converts CardReaderSettings to and from JSON objects with two required string keys. fromJson
 * accepts the keys in any order and matches each against the options table. It fails on an
 * explicit null or a missing key and skips unknown keys. toJson writes both keys in a fixed order.
 * Both paths use the one String adapter obtained from Moshi at construction.
 */
package com.gallelor.luci.api.models.cardReader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardReaderSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardReaderSettings>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "minimumVersion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    override fun fromJson(reader: JsonReader): CardReaderSettings {
        var name: String? = null
        var minimumVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, 0 for name and 1 for minimumVersion,
            // or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> minimumVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("minimumVersion", "minimumVersion", reader)
                -1 -> {
                    // Unknown keys are consumed with their values so the loop can move to the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run only after the whole object is read, so a key that never appeared throws
        // missingProperty, while an explicit null has already thrown unexpectedNull.
        return CardReaderSettings(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            minimumVersion = minimumVersion ?: throw Util.missingProperty("minimumVersion",
                    "minimumVersion", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CardReaderSettings?) {
        if (value == null) {
            // A null value throws here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("minimumVersion")
        stringAdapter.toJson(writer, value.minimumVersion)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CardReaderSettings)"
}
