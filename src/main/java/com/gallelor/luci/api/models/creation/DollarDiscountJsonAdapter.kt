package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DollarDiscountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DollarDiscount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "amount")

  /**
   * Only "amount" is read; any flag or nested fields in the JSON are skipped and the constructor
   * rebuilds them.
   */
  override fun fromJson(reader: JsonReader): DollarDiscount {
    var amount1: Int? = null
    reader.b()
    while (reader.h()) {
      when (reader.y(options)) {
        0 -> {
          amount1 = intAdapter.fromJson(reader) ?: throw Util.n("amount", "amount", reader)
        }
        -1 -> {
          reader.E()
          reader.H()
        }
      }
    }
    reader.f()
    return DollarDiscount(
        amount =
        amount1 ?: throw Util.h("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DollarDiscount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    // Writes only the flat amount, not the Discount fields, so output differs from the base
    // adapter's shape.
    writer.i("amount")
    intAdapter.toJson(writer, value_.amount)
    writer.g()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DollarDiscount").append(')') }
}
