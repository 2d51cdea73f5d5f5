/*
 * Reads and writes DollarDiscount as an object holding only amount. The inherited flags and Amount
 * are neither read nor written, because the constructor rebuilds them from amount.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DollarDiscountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DollarDiscount>() {
  /**
   * This is the only recognized key. Every other key yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "amount")

  override fun fromJson(reader: JsonReader): DollarDiscount {
    var amount1: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          amount1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor sets the base fields to useDollarDiscount true, usePercentageDiscount false
    // and dollar Amount(amount), and percentage takes its default null. Example: {"amount":5}
    // gives dollar Amount(5).
    return DollarDiscount(
        amount =
        amount1 ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DollarDiscount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DollarDiscount").append(')') }
}
