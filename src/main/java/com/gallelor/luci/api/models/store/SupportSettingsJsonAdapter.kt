/*
 * Reads and writes SupportSettings JSON and enforces which fields may be null. Two delegates
 * resolve the same String adapter from Moshi, one declared nullable and one non-null, and the
 * non-null one serves the six required fields. The actual enforcement is done by the elvis checks
 * in fromJson. fromJson collects each known key into a local and rejects an explicit null for a
 * required field immediately. After the object closes, it throws for any required field that never
 * appeared, and toJson writes all nine keys in declaration order.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class SupportSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<SupportSettings>() {
    /**
     * Indices 0 to 2 are the nullable fields and 3 to 8 the required ones, and the when branches
     * in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("supportHours",
        "supportPhoneNumber",
        "supportWebsiteUrl",
        "supportEmailAddress",
        "supportText",
        "paymentSupportPhoneNumber",
        "paymentSupportHours",
        "paymentSupportEmailAddress",
        "paymentSupportText")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "supportHours")

    /**
     * This is the same lookup as stringAdapter, and the non-null declared type does not by itself
     * stop a JSON null, hence the check after each read.
     */
    private val notNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "supportEmailAddress")

    override fun fromJson(reader: JsonReader): SupportSettings? {
        // Every local starts as null, including the required ones, so a null later means the key
        // never appeared.
        var supportHours: String? = null
        var supportPhoneNumber: String? = null
        var supportWebsiteUrl: String? = null

        var supportEmailAddress: String? = null
        var supportText: String? = null

        var paymentSupportPhoneNumber: String? = null
        var paymentSupportHours: String? = null
        var paymentSupportEmailAddress: String? = null
        var paymentSupportText: String? = null


        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Nullable fields accept an explicit JSON null, and if the key repeats the
                    // last value wins.
                    supportHours = stringAdapter.fromJson(reader)
                }
                1 -> {
                    supportPhoneNumber = stringAdapter.fromJson(reader)
                }
                2 -> {
                    supportWebsiteUrl = stringAdapter.fromJson(reader)
                }
                3 -> {
                    // A null value here throws unexpectedNull right away, naming
                    // supportEmailAddress as both the property and the JSON key.
                    supportEmailAddress = notNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "supportEmailAddress", "supportEmailAddress", reader)
                }
                4 -> {
                    supportText = notNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "supportText", "supportText", reader)
                }
                5 -> {
                    paymentSupportPhoneNumber = notNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentSupportPhoneNumber", "paymentSupportPhoneNumber", reader)
                }
                6 -> {
                    paymentSupportHours = notNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentSupportHours", "paymentSupportHours", reader)
                }
                7 -> {
                    paymentSupportEmailAddress = notNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentSupportEmailAddress", "paymentSupportEmailAddress", reader)
                }
                8 -> {
                    paymentSupportText = notNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentSupportText", "paymentSupportText", reader)
                }
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields are checked in constructor order after endObject; for example,
        // {"supportEmailAddress":"a","supportText":"b"} fails with missingProperty for
        // paymentSupportPhoneNumber, the first absent one, while the three nullable fields may be
        // absent without error.
        return SupportSettings(
            supportHours,
            supportPhoneNumber,
            supportWebsiteUrl,

            supportEmailAddress ?: throw Util.missingProperty(
                "supportEmailAddress", "supportEmailAddress", reader),

            supportText ?: throw Util.missingProperty(
                "supportText", "supportText", reader),

            paymentSupportPhoneNumber ?: throw Util.missingProperty(
                "paymentSupportPhoneNumber","paymentSupportPhoneNumber", reader),

            paymentSupportHours ?: throw Util.missingProperty(
                "paymentSupportHours", "paymentSupportHours", reader),

            paymentSupportEmailAddress ?: throw Util.missingProperty(
                "paymentSupportEmailAddress","paymentSupportEmailAddress", reader),

            paymentSupportText ?: throw Util.missingProperty(
                "paymentSupportText", "paymentSupportText", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SupportSettings?) {
        // A null SupportSettings is refused, and callers must wrap this adapter with nullSafe to
        // write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("supportHours")
        stringAdapter.toJson(writer, value.supportHours)

        writer.name("supportPhoneNumber")
        stringAdapter.toJson(writer, value.supportPhoneNumber)

        writer.name("supportWebsiteUrl")
        stringAdapter.toJson(writer, value.supportWebsiteUrl)

        writer.name("supportEmailAddress")
        notNullStringAdapter.toJson(writer, value.supportEmailAddress)

        writer.name("supportText")
        notNullStringAdapter.toJson(writer, value.supportText)

        writer.name("paymentSupportPhoneNumber")
        notNullStringAdapter.toJson(writer, value.paymentSupportPhoneNumber)

        writer.name("paymentSupportHours")
        notNullStringAdapter.toJson(writer, value.paymentSupportHours)

        writer.name("paymentSupportEmailAddress")
        notNullStringAdapter.toJson(writer, value.paymentSupportEmailAddress)

        writer.name("paymentSupportText")
        notNullStringAdapter.toJson(writer, value.paymentSupportText)

        writer.endObject()
    }

    /**
     * Capacity 37 is a 21-character prefix, 15 characters for the type name and one for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SupportSettings").append(')')
    }
}
