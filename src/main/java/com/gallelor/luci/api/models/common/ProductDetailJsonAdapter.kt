/*
 * Reads and writes ProductDetail as a JSON object with four required keys through Moshi. fromJson
 * fills a nullable local for each key in any order, skips unknown names, and then requires all
 * four to be present. toJson always writes id, sku, quantityOnHand and msrp in that order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ProductDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductDetail>() {
  /**
   * The positions 0 to 3 in this list are the indices that the when branches in fromJson match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "sku", "quantityOnHand",
      "msrp")

  /**
   * One int adapter serves both id and quantityOnHand.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sku")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!,
      emptySet(), "msrp")

  override fun fromJson(reader: JsonReader): ProductDetail {
    var id: Int? = null
    var sku: String? = null
    var quantityOnHand: Int? = null
    var msrp: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> sku = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sku", "sku", reader)
        2 -> quantityOnHand = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantityOnHand",
            "quantityOnHand", reader)
        3 -> msrp = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msrp", "msrp", reader)
      }
    }
    reader.endObject()
    // Each absent key throws a missing-property error. The checks run in argument order, so when
    // several keys are absent, only id is reported first.
    return ProductDetail(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        sku = sku ?: throw Util.missingProperty("sku", "sku", reader),
        quantityOnHand = quantityOnHand ?: throw Util.missingProperty("quantityOnHand", "quantityOnHand", reader),
        msrp = msrp ?: throw Util.missingProperty("msrp", "msrp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("sku")
    stringAdapter.toJson(writer, value_.sku)
    writer.name("quantityOnHand")
    intAdapter.toJson(writer, value_.quantityOnHand)
    writer.name("msrp")
    doubleAdapter.toJson(writer, value_.msrp)
    writer.endObject()
  }

  /**
   * Capacity 35 equals the result length: 21 for the prefix, 13 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ProductDetail").append(')')
    }
}
