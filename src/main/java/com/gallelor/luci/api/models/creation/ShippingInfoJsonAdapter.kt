/*
 * Converts ShippingInfo to and from a JSON object with the keys shipTo, shippingAmount and
 * shippingProviderId. Reading walks the object once and holds each recognised value in a local,
 * skipping unknown keys. It builds ShippingInfo only after endObject, so a missing key fails
 * there, while an explicit null fails at the key itself. Writing emits the three keys in a fixed
 * order through the same delegate adapters.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShippingInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShippingInfo>() {
  /**
   * Order matters, because selectName returns the index in this list and the when branches 0, 1
   * and 2 in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("shipTo", "shippingAmount",
      "shippingProviderId")

  private val shipToAdapter: JsonAdapter<ShipTo> = moshi.adapter(ShipTo::class.java, emptySet(),
      "shipTo")

  /**
   * Shared by both shippingAmount and shippingProviderId.
   */
  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "shippingAmount")

  public override fun fromJson(reader: JsonReader): ShippingInfo {
    var shipTo: ShipTo? = null
    var shippingAmount: Int? = null
    var shippingProviderId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> shipTo = shipToAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shipTo", "shipTo",
            reader)
        1 -> shippingAmount = integerAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("shippingAmount", "shippingAmount", reader)
        2 -> shippingProviderId = integerAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("shippingProviderId", "shippingProviderId", reader)
        -1 -> {
          // Both the unknown name and its value are consumed, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required local still null here was never present in the object. For example,
    // {"shipTo":{...},"shippingAmount":5} throws missingProperty for shippingProviderId.
    return ShippingInfo(
        shipTo = shipTo ?: throw Util.missingProperty("shipTo", "shipTo", reader),
        shippingAmount = shippingAmount ?: throw Util.missingProperty("shippingAmount",
            "shippingAmount", reader),
        shippingProviderId = shippingProviderId ?: throw
            Util.missingProperty("shippingProviderId", "shippingProviderId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ShippingInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shipTo")
    shipToAdapter.toJson(writer, value_.shipTo)
    writer.name("shippingAmount")
    integerAdapter.toJson(writer, value_.shippingAmount)
    writer.name("shippingProviderId")
    integerAdapter.toJson(writer, value_.shippingProviderId)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "ShippingInfo" and 1
   * for ")".
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ShippingInfo").append(')') }
}
