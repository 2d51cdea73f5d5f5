/*
 * Converts a WholesalePage to and from a JSON object that holds one wholesaleOrders key. The
 * nested page is handled by the WholesaleOrders adapter supplied by Moshi.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WholesalePageJsonAdapter(moshi: Moshi) : JsonAdapter<WholesalePage>() {

    private val options: JsonReader.Options
    private val wholesaleOrdersAdapter: JsonAdapter<WholesaleOrders>

    init {
        // wholesaleOrders is the only known name, so selectName returns 0 for it and -1 for any
        // other key.
        options = JsonReader.Options.of("wholesaleOrders")
        wholesaleOrdersAdapter = moshi.adapter(WholesaleOrders::class.java, emptySet(),
            "wholesaleOrders")
    }

    override fun fromJson(reader: JsonReader): WholesalePage {
        var wholesaleOrders: WholesaleOrders? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the page throws at once. If the key repeats, the last value is
                // kept.
                0 -> wholesaleOrders = wholesaleOrdersAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wholesaleOrders", "wholesaleOrders", reader)

                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    // Unknown keys and their values are skipped, so extra top-level data does not
                    // stop the page from being read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no wholesaleOrders key, such as {}, throws missingProperty here.
        return WholesalePage(
            wholesaleOrders = wholesaleOrders ?: throw Util.missingProperty("wholesaleOrders",
                "wholesaleOrders", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WholesalePage?) {
        if (value_ == null) {
            // Writing a null page throws; wrap this adapter with nullSafe() to allow null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wholesaleOrders")
        wholesaleOrdersAdapter.toJson(writer, value_.wholesaleOrders)
        writer.endObject()
    }

    /**
     * 35 matches "GeneratedJsonAdapter(WholesalePage)": 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("WholesalePage").append(')')
    }
}
