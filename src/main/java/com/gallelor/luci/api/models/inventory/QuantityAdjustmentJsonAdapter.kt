/*
 * Converts a QuantityAdjustment to and from a JSON object with the keys "adjustmentReasonId",
 * "onHandQuantityChange" and "productId". One Int adapter from Moshi reads and writes all three
 * values. fromJson collects the keys in any order into nullable locals and skips unknown keys. It
 * throws at once on a JSON null and, after the object closes, on an absent key. toJson writes the
 * three keys in a fixed order and rejects a null value.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class QuantityAdjustmentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuantityAdjustment>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adjustmentReasonId", "onHandQuantityChange", "productId")

  /**
   * One adapter serves all three fields because they share the Int type. The "adjustmentReasonId"
   * argument only labels lookup errors and does not change which key is read.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "adjustmentReasonId")

  override fun fromJson(reader: JsonReader): QuantityAdjustment {
    var adjustmentReasonId: Int? = null
    var onHandQuantityChange: Int? = null
    var productId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adjustmentReasonId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("adjustmentReasonId", "adjustmentReasonId", reader)
        1 -> onHandQuantityChange = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("onHandQuantityChange", "onHandQuantityChange", reader)
        2 -> productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"adjustmentReasonId":2,"productId":7} fails here with a missing-property error
    // for onHandQuantityChange, after the whole object has been read.
    return QuantityAdjustment(
        adjustmentReasonId = adjustmentReasonId ?: throw Util.missingProperty("adjustmentReasonId",
            "adjustmentReasonId", reader),
        onHandQuantityChange = onHandQuantityChange ?:
            throw Util.missingProperty("onHandQuantityChange", "onHandQuantityChange", reader),
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuantityAdjustment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adjustmentReasonId")
    intAdapter.toJson(writer, value_.adjustmentReasonId)
    writer.name("onHandQuantityChange")
    intAdapter.toJson(writer, value_.onHandQuantityChange)
    writer.name("productId")
    intAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("QuantityAdjustment").append(')')
    }
}
