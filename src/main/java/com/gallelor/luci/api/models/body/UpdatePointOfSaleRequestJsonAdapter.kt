/*
 * Reads and writes UpdatePointOfSaleRequest as a JSON object with the keys tenantId, storeId and
 * orderId. fromJson collects the keys, in any order, into nullable locals and builds the object
 * only after the closing brace. toJson always writes the three keys in a fixed order. One shared
 * int adapter converts all three values in both directions.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePointOfSaleRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdatePointOfSaleRequest>() {
  /**
   * selectName returns the position of a name in this list, so the branches 0, 1 and 2 in fromJson
   * must keep matching this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tenantId", "storeId", "orderId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "tenantId")

  public override fun fromJson(reader: JsonReader): UpdatePointOfSaleRequest {
    var tenantId: Int? = null
    var storeId: Int? = null
    var orderId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a key throws at once. If a key appears twice, the later value overwrites
        // the earlier one.
        0 -> tenantId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantId", "tenantId", reader)
        1 -> storeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId", "storeId", reader)
        2 -> orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "orderId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so the missing-property error is thrown
    // here, after the whole object has been consumed.
    return UpdatePointOfSaleRequest(
        tenantId = tenantId ?: throw Util.missingProperty("tenantId", "tenantId", reader),
        storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
        orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdatePointOfSaleRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantId")
    intAdapter.toJson(writer, value_.tenantId)
    writer.name("storeId")
    intAdapter.toJson(writer, value_.storeId)
    writer.name("orderId")
    intAdapter.toJson(writer, value_.orderId)
    writer.endObject()
  }

  /**
   * A capacity of 46 is the exact length of the result: 21 characters of prefix, 24 for the class
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UpdatePointOfSaleRequest").append(')') }
}
