/*
 * Maps SettingsConfiguration to and from JSON, handing the two nested sections to adapters the
 * Moshi instance supplies at construction. fromJson collects each recognised key into a nullable
 * local, skips unknown keys, and assembles the object after endObject. onlineStore and
 * paymentProcessing are required and may not be null. timeZoneId accepts a JSON null or an absent
 * key, and both end up as null. toJson writes all three keys in declaration order.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SettingsConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SettingsConfiguration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("onlineStore", "paymentProcessing",
            "timeZoneId")

    private val onlineStoreAdapter: JsonAdapter<OnlineStoreConfiguration> =
            moshi.adapter(OnlineStoreConfiguration::class.java, emptySet(), "onlineStore")

    private val paymentProcessingAdapter: JsonAdapter<PaymentProcessingConfiguration> =
            moshi.adapter(PaymentProcessingConfiguration::class.java, emptySet(),
            "paymentProcessing")

    /**
     * Typed as a nullable String adapter, so a JSON null passes through as Kotlin null instead of
     * throwing.
     */
    private val timeZoneIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "timeZoneId")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SettingsConfiguration").append(')') }

    override fun fromJson(reader: JsonReader): SettingsConfiguration {
        var onlineStore: OnlineStoreConfiguration? = null
        var paymentProcessing: PaymentProcessingConfiguration? = null
        var timeZoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> onlineStore = onlineStoreAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("onlineStore", "onlineStore", reader)
                1 -> paymentProcessing = paymentProcessingAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("paymentProcessing", "paymentProcessing", reader)
                // There is no null check here: {"timeZoneId":null} and an object without the key
                // produce the same null timeZoneId.
                2 -> timeZoneId = timeZoneIdAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SettingsConfiguration(
                onlineStore = onlineStore ?:
                        throw Util.missingProperty("onlineStore", "onlineStore", reader),
                paymentProcessing = paymentProcessing ?:
                        throw Util.missingProperty("paymentProcessing", "paymentProcessing",
                        reader),
                timeZoneId = timeZoneId
        )
    }

    override fun toJson(writer: JsonWriter, value_: SettingsConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("onlineStore")
        onlineStoreAdapter.toJson(writer, value_.onlineStore)
        writer.name("paymentProcessing")
        paymentProcessingAdapter.toJson(writer, value_.paymentProcessing)
        // The name is written before the value, so whether a null time zone appears as
        // "timeZoneId":null or is dropped depends on the writer's serializeNulls setting.
        writer.name("timeZoneId")
        timeZoneIdAdapter.toJson(writer, value_.timeZoneId)
        writer.endObject()
    }
}
