/*
 * Converts a PriceAdjustment to and from a JSON object with the keys "price" and "productId",
 * passing each value to a Double or Int adapter taken from the Moshi instance. fromJson reads the
 * keys in any order into nullable locals and skips unknown keys. It throws at once on a JSON null
 * and, after the closing brace, on a missing key. toJson writes both keys in a fixed order and
 * rejects a null value.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PriceAdjustmentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PriceAdjustment>() {
  /**
   * selectName returns the index of a key in this list, so the order of this list decides which
   * when branch reads each value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price", "productId")

  private val priceAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "price")

  private val productIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "productId")

  override fun fromJson(reader: JsonReader): PriceAdjustment {
    var price: Double? = null
    var productId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        1 -> productId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read wins, because each branch simply overwrites its
    // local.
    return PriceAdjustment(
        price = price ?: throw Util.missingProperty("price", "price", reader),
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PriceAdjustment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("productId")
    productIdAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PriceAdjustment").append(')')
    }
}
