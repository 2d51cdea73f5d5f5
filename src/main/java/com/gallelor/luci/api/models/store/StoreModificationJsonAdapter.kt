/*
 * Reads and writes StoreModification JSON, in which all seven properties are optional. Three
 * shared delegates, one each for String, Boolean and Int, serve every property of that type.
 * fromJson fills locals from whatever known keys are present and returns an instance without any
 * presence checks, so an absent key and an explicit null both become null. toJson emits every key
 * in declaration order and leaves null handling to the delegates and the writer.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class StoreModificationJsonAdapter(moshi: Moshi) : JsonAdapter<StoreModification>() {
    private val options: JsonReader.Options = JsonReader.Options.of("emailSignature",
        "newItemsVisibleByDefault",
        "invoiceExpirationPeriod",
        "invoiceReminderPeriod",
        "invoiceReminderEnabled",
        "invoiceExpirationStrategy",
        "invoiceExpirationDayOfWeek")

    /**
     * Shared by emailSignature, invoiceExpirationStrategy and invoiceExpirationDayOfWeek, although
     * the name passed is only that of the first.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "emailSignature")

    /**
     * Shared by newItemsVisibleByDefault and invoiceReminderEnabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "newItemsVisibleByDefault")

    /**
     * Serves both invoiceExpirationPeriod and invoiceReminderPeriod.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "invoiceExpirationPeriod")

    /**
     * The return type is non-null, so even an empty object {} yields a StoreModification with
     * every property null.
     */
    override fun fromJson(reader: JsonReader): StoreModification {
        var emailSignature: String? = null
        var newItemsVisibleByDefault: Boolean? = null

        var invoiceExpirationPeriod: Int? = null
        var invoiceReminderPeriod: Int? = null
        var invoiceReminderEnabled: Boolean? = null
        var invoiceExpirationStrategy: String? = null
        var invoiceExpirationDayOfWeek: String? = null


        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order of options, from 0 for emailSignature through 6 for
            // invoiceExpirationDayOfWeek.
            when (reader.selectName(options)) {
                0 -> {
                    emailSignature = stringAdapter.fromJson(reader)
                }
                1 -> {
                    newItemsVisibleByDefault = booleanAdapter.fromJson(reader)
                }
                2 -> {
                    invoiceExpirationPeriod = intAdapter.fromJson(reader)
                }
                3 -> {
                    invoiceReminderPeriod = intAdapter.fromJson(reader)
                }
                4 -> {
                    invoiceReminderEnabled = booleanAdapter.fromJson(reader)
                }
                5 -> {
                    invoiceExpirationStrategy = stringAdapter.fromJson(reader)
                }
                6 -> {
                    invoiceExpirationDayOfWeek = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unrecognized keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return StoreModification(
            emailSignature,
            newItemsVisibleByDefault,
            invoiceExpirationPeriod,
            invoiceReminderPeriod,
            invoiceReminderEnabled,
            invoiceExpirationStrategy,
            invoiceExpirationDayOfWeek
        )
    }

    /**
     * Null properties are still passed to the delegates, and whether they appear as JSON null or
     * are dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: StoreModification?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emailSignature")
        stringAdapter.toJson(writer, value.emailSignature)

        writer.name("newItemsVisibleByDefault")
        booleanAdapter.toJson(writer, value.newItemsVisibleByDefault)

        writer.name("invoiceExpirationPeriod")
        intAdapter.toJson(writer, value.invoiceExpirationPeriod)

        writer.name("invoiceReminderPeriod")
        intAdapter.toJson(writer, value.invoiceReminderPeriod)

        writer.name("invoiceReminderEnabled")
        booleanAdapter.toJson(writer, value.invoiceReminderEnabled)

        writer.name("invoiceExpirationStrategy")
        stringAdapter.toJson(writer, value.invoiceExpirationStrategy)

        writer.name("invoiceExpirationDayOfWeek")
        stringAdapter.toJson(writer, value.invoiceExpirationDayOfWeek)

        writer.endObject()
    }

    /**
     * Capacity 39 is 21 prefix characters, 17 for the type name and one for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("StoreModification").append(')')
    }
}
