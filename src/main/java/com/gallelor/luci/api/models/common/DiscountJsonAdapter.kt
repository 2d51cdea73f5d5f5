/*
 * Reads and writes Discount as a JSON object with the keys amount and discountType. fromJson
 * accepts the two keys in any order and skips unknown ones. It fails if either key is null or
 * absent. toJson writes both keys in a fixed order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class DiscountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Discount>() {
  /**
   * Index 0 is amount and index 1 is discountType, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "discountType")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "amount")

  /**
   * Comes from the given Moshi instance, so how enum names are matched depends on that instance's
   * configuration.
   */
  private val discountTypeAdapter: JsonAdapter<DiscountType> =
      moshi.adapter(DiscountType::class.java, emptySet(), "discountType")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Discount").append(')') }

  override fun fromJson(reader: JsonReader): Discount {
    var amount: Double? = null
    var discountType: DiscountType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
              reader)
        }
        1 -> {
          discountType = discountTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("discountType", "discountType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null and throws missingProperty here; e.g.
    // {"amount":5} fails on discountType.
    return Discount(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        discountType = discountType ?: throw Util.missingProperty("discountType", "discountType",
            reader)
    )
  }

  /**
   * Refuses a null Discount rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Discount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("discountType")
    discountTypeAdapter.toJson(writer, value_.discountType)
    writer.endObject()
  }
}
