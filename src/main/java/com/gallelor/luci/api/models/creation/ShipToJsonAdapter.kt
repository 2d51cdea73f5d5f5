/*
 * Reads and writes a ShipTo address as a JSON object of five string fields, all required. fromJson
 * stores each field in a nullable local by its index in options, skipping unknown keys. It then
 * passes the locals to ShipTo, throwing for any left null. toJson writes all five back in the same
 * order.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShipToJsonAdapter(moshi: Moshi) : JsonAdapter<ShipTo>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "city",
        "line1",
        "line2",
        "state",
        "zip"
    )
    /**
     * This one String adapter serves all five fields, not only city.
     */
    private val cityAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "city"
    )

    override fun fromJson(reader: JsonReader): ShipTo {
        var city: String? = null
        var line1: String? = null
        var line2: String? = null
        var state: String? = null
        var zip: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with JSON null throws unexpectedNull at once; an empty string is
                // accepted as a value.
                0 -> city = cityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "city", "city", reader)
                1 -> line1 = cityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "line1", "line1", reader)
                2 -> line2 = cityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "line2", "line2", reader)
                3 -> state = cityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "state", "state", reader)
                4 -> zip = cityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "zip", "zip", reader)
            }
        }
        reader.endObject()

        // Arguments are checked in order, so when several fields are absent the exception names
        // the first missing one of city, line1, line2, state, zip.
        return ShipTo(
            city =city ?: throw Util.missingProperty("city", "city", reader),
            line1 =line1 ?: throw Util.missingProperty("line1", "line1", reader),
            line2 =line2 ?: throw Util.missingProperty("line2", "line2", reader),
            state =state ?: throw Util.missingProperty("state", "state", reader),
            zip =zip ?: throw Util.missingProperty("zip", "zip", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ShipTo?) {
        // A null ShipTo throws IllegalArgumentException rather than writing a JSON null.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("city")
        cityAdapter.toJson(writer, value.city)
        writer.name("line1")
        cityAdapter.toJson(writer, value.line1)
        writer.name("line2")
        cityAdapter.toJson(writer, value.line2)
        writer.name("state")
        cityAdapter.toJson(writer, value.state)
        writer.name("zip")
        cityAdapter.toJson(writer, value.zip)
        writer.endObject()
    }

    /**
     * Capacity 28 is the length of GeneratedJsonAdapter(ShipTo).
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("ShipTo").append(')')
    }
}
