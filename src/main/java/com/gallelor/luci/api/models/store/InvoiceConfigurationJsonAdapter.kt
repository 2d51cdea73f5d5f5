/*
 * Converts InvoiceConfiguration to and from a JSON object with Moshi. fromJson reads names in any
 * order, matches each one to an index in the options table, and passes the value to a per-type
 * adapter. The int and string adapters are each shared by two properties. Only
 * invoiceReminderEnabled is required; the other four stay null when they are absent. toJson always
 * writes all five names in a fixed order through the same adapters.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InvoiceConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InvoiceConfiguration>() {
  /**
   * The position of each name here is the index selectName returns, so this order must match the
   * 0–4 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("invoiceExpirationPeriod",
      "invoiceReminderPeriod", "invoiceReminderEnabled", "invoiceExpirationStrategy",
      "invoiceExpirationDayOfWeek")

  /**
   * Uses the boxed Int type so a JSON null reads as null instead of failing; both period
   * properties share it.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "invoiceExpirationPeriod")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "invoiceReminderEnabled")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "invoiceExpirationStrategy")

  override fun fromJson(reader: JsonReader): InvoiceConfiguration {
    var invoiceExpirationPeriod: Int? = null
    var invoiceReminderPeriod: Int? = null
    var invoiceReminderEnabled: Boolean? = null
    var invoiceExpirationStrategy: String? = null
    var invoiceExpirationDayOfWeek: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a name repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> invoiceExpirationPeriod = intAdapter.fromJson(reader)
        1 -> invoiceReminderPeriod = intAdapter.fromJson(reader)
        // A null result throws at once, naming the property and the reader's path, because the
        // constructor needs a non-null Boolean.
        2 -> invoiceReminderEnabled = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("invoiceReminderEnabled", "invoiceReminderEnabled", reader)
        3 -> invoiceExpirationStrategy = stringAdapter.fromJson(reader)
        4 -> invoiceExpirationDayOfWeek = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // If invoiceReminderEnabled never appeared, missingProperty throws here instead of building
    // the object.
    return InvoiceConfiguration(
        invoiceExpirationPeriod = invoiceExpirationPeriod,
        invoiceReminderPeriod = invoiceReminderPeriod,
        invoiceReminderEnabled = invoiceReminderEnabled ?: throw
            Util.missingProperty("invoiceReminderEnabled", "invoiceReminderEnabled", reader),
        invoiceExpirationStrategy = invoiceExpirationStrategy,
        invoiceExpirationDayOfWeek = invoiceExpirationDayOfWeek
    )
  }

  override fun toJson(writer: JsonWriter, value_: InvoiceConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("invoiceExpirationPeriod")
    intAdapter.toJson(writer, value_.invoiceExpirationPeriod)
    writer.name("invoiceReminderPeriod")
    intAdapter.toJson(writer, value_.invoiceReminderPeriod)
    writer.name("invoiceReminderEnabled")
    booleanAdapter.toJson(writer, value_.invoiceReminderEnabled)
    writer.name("invoiceExpirationStrategy")
    stringAdapter.toJson(writer, value_.invoiceExpirationStrategy)
    writer.name("invoiceExpirationDayOfWeek")
    stringAdapter.toJson(writer, value_.invoiceExpirationDayOfWeek)
    writer.endObject()
  }

  /**
   * The capacity of 42 is the exact result length: 21 for "GeneratedJsonAdapter(", 20 for the type
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("InvoiceConfiguration").append(')')
  }
}
