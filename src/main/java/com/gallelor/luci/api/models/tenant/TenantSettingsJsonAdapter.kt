/*
 * Converts TenantSettings to and from JSON with one Boolean adapter shared by three flags and a
 * nullable String adapter for the processor name. The three flags must be present and non-null,
 * while requiredPaymentProcessor may be absent or null. Because TenantSettings derives
 * processorType in its constructor, fromJson can still fail after parsing when the name matches no
 * ProcessorType constant.
 */
package com.gallelor.luci.api.models.tenant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TenantSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TenantSettings>() {
    /**
     * This list puts retailerCanEditPrice first and requiredPaymentProcessor second, unlike the
     * constructor, so branches 0 and 1 in fromJson follow this list, not the class.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("retailerCanEditPrice", "requiredPaymentProcessor", "isPropayRequired", "allowAddingItemsToWholesaleOrders")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "retailerCanEditPrice")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "requiredPaymentProcessor")

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("TenantSettings").append(')') }

    /**
     * Example: {"retailerCanEditPrice":true,"isPropayRequired":false} passes the loop, then throws
     * missingProperty for allowAddingItemsToWholesaleOrders. Adding that key as false builds
     * settings whose processorType is Cash.
     */
    override fun fromJson(reader: JsonReader): TenantSettings {
        var requiredPaymentProcessor: String? = null
        var retailerCanEditPrice: Boolean? = null
        var isPropayRequired: Boolean? = null
        var allowAddingItemsToWholesaleOrders: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed as well, or the next hasNext and selectName would
                    // see it instead of a name.
                    reader.skipValue()
                }

                0 -> retailerCanEditPrice = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("retailerCanEditPrice", "retailerCanEditPrice", reader)

                // There is no null check here, so a JSON null and an absent key both leave the
                // processor name null.
                1 -> requiredPaymentProcessor = stringAdapter.fromJson(reader)
                2 -> isPropayRequired = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isPropayRequired", "isPropayRequired", reader)

                3 -> allowAddingItemsToWholesaleOrders = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("allowAddingItemsToWholesaleOrders", "allowAddingItemsToWholesaleOrders", reader)
            }
        }
        reader.endObject()
        return TenantSettings(
            requiredPaymentProcessor = requiredPaymentProcessor,
            retailerCanEditPrice = retailerCanEditPrice ?: throw Util.missingProperty("retailerCanEditPrice", "retailerCanEditPrice", reader),
            isPropayRequired = isPropayRequired ?: throw Util.missingProperty("isPropayRequired", "isPropayRequired", reader),
            allowAddingItemsToWholesaleOrders = allowAddingItemsToWholesaleOrders
                ?: throw Util.missingProperty("allowAddingItemsToWholesaleOrders", "allowAddingItemsToWholesaleOrders", reader),
        )
    }

    /**
     * Keys go out in options order, and processorType is never written.
     */
    override fun toJson(writer: JsonWriter, value: TenantSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retailerCanEditPrice")
        booleanAdapter.toJson(writer, value.retailerCanEditPrice)
        writer.name("requiredPaymentProcessor")
        stringAdapter.toJson(writer, value.requiredPaymentProcessor)
        writer.name("isPropayRequired")
        booleanAdapter.toJson(writer, value.isPropayRequired)
        writer.name("allowAddingItemsToWholesaleOrders")
        booleanAdapter.toJson(writer, value.allowAddingItemsToWholesaleOrders)
        writer.endObject()
    }
}
