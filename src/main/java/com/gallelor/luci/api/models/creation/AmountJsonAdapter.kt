/*
 * Converts Amount to and from a JSON object with one amount key, using Moshi's int adapter for the
 * value. Reading accepts keys in any order and skips unknown ones. toJson rejects a null value.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AmountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Amount>() {
  /**
   * Index 0 of selectName maps to amount, and any other name returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "amount")

  override fun fromJson(reader: JsonReader): Amount {
    var amount1: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          amount1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        }
        -1 -> {
          // The unknown key and its value are both consumed so the loop can move on to the next
          // field.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If amount never appeared, missingProperty is thrown here. An explicit null has already
    // failed above with unexpectedNull.
    return Amount(
        amount =
        amount1 ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Amount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Amount").append(')') }
}
