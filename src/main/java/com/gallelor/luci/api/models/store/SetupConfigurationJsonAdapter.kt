/*
 * Converts SetupConfiguration to and from a JSON object with seven required keys: six booleans and
 * one nested payment processor object. fromJson reads keys in any order into nullable locals,
 * discards unknown keys with their values, and builds the object once endObject succeeds. A JSON
 * null on any known key throws unexpectedNull at that key. Any key left unset throws
 * missingProperty afterwards. toJson rejects a null value and writes the keys in the same order as
 * the options table.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetupConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetupConfiguration>() {
    /**
     * Positions in this table drive the when branches in fromJson: 0 to 5 are the booleans in this
     * order and 6 is paymentProcessor. Adding or reordering a name means changing the matching
     * branch index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasPickupPolicy",
            "hasReturnPolicy", "hasShippingPolicy", "hasShippingRules", "hasSocialMediaAccounts",
            "isSetup", "paymentProcessor")

    /**
     * A single Boolean adapter is reused for all six flags, though it was requested under the
     * hasPickupPolicy name.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "hasPickupPolicy")

    private val paymentProcessorAdapter: JsonAdapter<PaymentProcessorConfiguration> =
            moshi.adapter(PaymentProcessorConfiguration::class.java, emptySet(), "paymentProcessor")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SetupConfiguration").append(')') }

    override fun fromJson(reader: JsonReader): SetupConfiguration {
        var hasPickupPolicy: Boolean? = null
        var hasReturnPolicy: Boolean? = null
        var hasShippingPolicy: Boolean? = null
        var hasShippingRules: Boolean? = null
        var hasSocialMediaAccounts: Boolean? = null
        var isSetup: Boolean? = null
        var paymentProcessor: PaymentProcessorConfiguration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each boolean branch checks for null separately, so the error names the exact key
                // that carried null; for example, {"isSetup":null} fails naming isSetup.
                0 -> hasPickupPolicy = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hasPickupPolicy", "hasPickupPolicy", reader)
                1 -> hasReturnPolicy = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hasReturnPolicy", "hasReturnPolicy", reader)
                2 -> hasShippingPolicy = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hasShippingPolicy", "hasShippingPolicy", reader)
                3 -> hasShippingRules = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hasShippingRules", "hasShippingRules", reader)
                4 ->
                    hasSocialMediaAccounts = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hasSocialMediaAccounts", "hasSocialMediaAccounts",
                        reader)
                5 -> isSetup = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isSetup", "isSetup", reader)
                // The nested object is handed whole to the PaymentProcessorConfiguration adapter,
                // which consumes the value before the loop reads the next key.
                6 -> paymentProcessor = paymentProcessorAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("paymentProcessor", "paymentProcessor", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with every key but isSetup passes the loop and then throws
        // missingProperty for isSetup here. A repeated key just keeps its last value.
        return SetupConfiguration(
                hasPickupPolicy = hasPickupPolicy ?:
                        throw Util.missingProperty("hasPickupPolicy", "hasPickupPolicy", reader),
                hasReturnPolicy = hasReturnPolicy ?:
                        throw Util.missingProperty("hasReturnPolicy", "hasReturnPolicy", reader),
                hasShippingPolicy = hasShippingPolicy ?:
                        throw Util.missingProperty("hasShippingPolicy", "hasShippingPolicy", reader),
                hasShippingRules = hasShippingRules ?:
                        throw Util.missingProperty("hasShippingRules", "hasShippingRules", reader),
                hasSocialMediaAccounts = hasSocialMediaAccounts ?:
                        throw Util.missingProperty("hasSocialMediaAccounts", "hasSocialMediaAccounts",
                        reader),
                isSetup = isSetup ?:
                        throw Util.missingProperty("isSetup", "isSetup", reader),
                paymentProcessor = paymentProcessor ?:
                        throw Util.missingProperty("paymentProcessor", "paymentProcessor", reader)
        )
    }

    /**
     * Every call writes all seven keys, so at this level the output can be read back by fromJson
     * without tripping missingProperty.
     */
    override fun toJson(writer: JsonWriter, value_: SetupConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasPickupPolicy")
        booleanAdapter.toJson(writer, value_.hasPickupPolicy)
        writer.name("hasReturnPolicy")
        booleanAdapter.toJson(writer, value_.hasReturnPolicy)
        writer.name("hasShippingPolicy")
        booleanAdapter.toJson(writer, value_.hasShippingPolicy)
        writer.name("hasShippingRules")
        booleanAdapter.toJson(writer, value_.hasShippingRules)
        writer.name("hasSocialMediaAccounts")
        booleanAdapter.toJson(writer, value_.hasSocialMediaAccounts)
        writer.name("isSetup")
        booleanAdapter.toJson(writer, value_.isSetup)
        writer.name("paymentProcessor")
        paymentProcessorAdapter.toJson(writer, value_.paymentProcessor)
        writer.endObject()
    }
}
