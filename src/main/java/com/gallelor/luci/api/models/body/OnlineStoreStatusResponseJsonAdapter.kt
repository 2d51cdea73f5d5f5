/*
 * Converts OnlineStoreStatusResponse to and from a single-key JSON object, such as
 * {"isOnlineStoreEnabled": true}. Reading fails on a null value or a missing key, and writing
 * fails on a null response object.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnlineStoreStatusResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OnlineStoreStatusResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isOnlineStoreEnabled")
    private val isOnlineStoreEnabledAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isOnlineStoreEnabled")

    override fun fromJson(reader: JsonReader): OnlineStoreStatusResponse {
        var isOnlineStoreEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null here throws at once, instead of being left for the missing-key check
                // after the loop.
                0 -> isOnlineStoreEnabled = this.isOnlineStoreEnabledAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isOnlineStoreEnabled",
                        "isOnlineStoreEnabled", reader
                    )
                -1 -> {
                    // Other keys are skipped, name first and then value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If isOnlineStoreEnabled never appeared, the local is still null and missingProperty is
        // thrown.
        return OnlineStoreStatusResponse(
            isOnlineStoreEnabled = isOnlineStoreEnabled ?: throw Util.missingProperty(
                "isOnlineStoreEnabled",
                "isOnlineStoreEnabled", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, nullableValue: OnlineStoreStatusResponse?) {
        // A null argument throws NullPointerException unless the adapter is wrapped with
        // nullSafe().
        val value = nullableValue
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isOnlineStoreEnabled")
        this.isOnlineStoreEnabledAdapter.toJson(writer, value.isOnlineStoreEnabled)
        writer.endObject()
    }


    /**
     * 47 is the length of "GeneratedJsonAdapter(OnlineStoreStatusResponse)": 21 + 25 + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("OnlineStoreStatusResponse").append(')')
    }
}
