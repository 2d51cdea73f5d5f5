/*
 * Reads and writes PickupOrderFulfillment as a JSON object through Moshi. fromJson collects each
 * known key into a nullable local, skips any other key, and builds the object once the object
 * ends. isPickedUp is required, while pickedUpDate may stay null. toJson writes both keys in a
 * fixed order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PickupOrderFulfillmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PickupOrderFulfillment>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is isPickedUp and 1 is
   * pickedUpDate.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isPickedUp", "pickedUpDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isPickedUp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pickedUpDate")

  override fun fromJson(reader: JsonReader): PickupOrderFulfillment {
    var isPickedUp: Boolean? = null
    var pickedUpDate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the name is not in options. A repeated key overwrites the earlier local, so the
      // last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> isPickedUp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPickedUp",
            "isPickedUp", reader)
        1 -> pickedUpDate = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A null isPickedUp value already failed as an unexpected null above; a key that never
    // appeared fails here as a missing property.
    return PickupOrderFulfillment(
        isPickedUp = isPickedUp ?: throw Util.missingProperty("isPickedUp", "isPickedUp", reader),
        pickedUpDate = pickedUpDate
    )
  }

  override fun toJson(writer: JsonWriter, value_: PickupOrderFulfillment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isPickedUp")
    booleanAdapter.toJson(writer, value_.isPickedUp)
    writer.name("pickedUpDate")
    stringAdapter.toJson(writer, value_.pickedUpDate)
    writer.endObject()
  }

  /**
   * Capacity 44 is the exact length: 21 for the prefix, 22 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PickupOrderFulfillment").append(')')
    }
}
