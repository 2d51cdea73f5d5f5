/*
 * Reads and writes AvailableAdjustmentReasons as an object whose single key, adjustmentReasons,
 * holds an array. Each element is parsed by a list adapter that Moshi builds around the
 * AdjustmentReason adapter, so a malformed element fails the whole read. The key must be present
 * and non-null, and other keys are skipped.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AvailableAdjustmentReasonsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvailableAdjustmentReasons>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adjustmentReasons")

  /**
   * The parameterized List<AdjustmentReason> type lets Moshi combine its collection adapter with
   * the adapter for the element type.
   */
  private val adjustmentReasonsAdapter: JsonAdapter<List<AdjustmentReason>> = moshi.adapter(Types.newParameterizedType(List::class.java, AdjustmentReason::class.java),
      emptySet(), "adjustmentReasons")

  public override fun fromJson(reader: JsonReader): AvailableAdjustmentReasons {
    var adjustmentReasons: List<AdjustmentReason>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adjustmentReasons = adjustmentReasonsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("adjustmentReasons", "adjustmentReasons", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object like {} throws missingProperty, while an empty array yields an empty list.
    return AvailableAdjustmentReasons(
        adjustmentReasons = adjustmentReasons ?: throw
            Util.missingProperty("adjustmentReasons", "adjustmentReasons", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AvailableAdjustmentReasons?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adjustmentReasons")
    adjustmentReasonsAdapter.toJson(writer, value_.adjustmentReasons)
    writer.endObject()
  }

  /**
   * The capacity of 48 is 21 + 26 + 1 characters.
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("AvailableAdjustmentReasons")
      append(')') }
}
