/*
 * Converts UpdateOrderPickupConfiguration to and from a JSON object holding a single isPickedUp
 * boolean. Reading ignores unknown keys and throws when isPickedUp is null or missing. Writing
 * emits only that key.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UpdateOrderPickupConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateOrderPickupConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isPickedUp")

  /**
   * Non-null Boolean adapter. Its fromJson can still yield null, so the read path checks the
   * result.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPickedUp")

  /**
   * 52 = 21 prefix characters + 30 for the name + 1 parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("UpdateOrderPickupConfiguration").append(')')
    }

  override fun fromJson(reader: JsonReader): UpdateOrderPickupConfiguration {
    var isPickedUp: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isPickedUp = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isPickedUp", "isPickedUp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves isPickedUp null and throws a missing-property error instead of
    // defaulting to false.
    return UpdateOrderPickupConfiguration(
        isPickedUp = isPickedUp ?: throw Util.missingProperty("isPickedUp", "isPickedUp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateOrderPickupConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isPickedUp")
    booleanAdapter.toJson(writer, value_.isPickedUp)
    writer.endObject()
  }
}
