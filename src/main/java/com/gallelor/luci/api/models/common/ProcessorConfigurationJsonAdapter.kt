/*
 * Reads and writes ProcessorConfiguration as a single-key JSON object through Moshi. fromJson
 * scans every name, keeps only cardReadersAvailable and skips the rest. The object is built after
 * endObject, so the reader has consumed the whole object before a missing key is reported.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ProcessorConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProcessorConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardReadersAvailable")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "cardReadersAvailable")

  override fun fromJson(reader: JsonReader): ProcessorConfiguration {
    var cardReadersAvailable: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For unknown names, both skipName and skipValue are needed to drop the whole pair before
      // the next hasNext check.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> cardReadersAvailable = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cardReadersAvailable", "cardReadersAvailable", reader)
      }
    }
    reader.endObject()
    // An absent key fails here as a missing property, which is a different error from the explicit
    // null handled above.
    return ProcessorConfiguration(
        cardReadersAvailable = cardReadersAvailable ?: throw Util.missingProperty("cardReadersAvailable",
            "cardReadersAvailable", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProcessorConfiguration?) {
    // The adapter does not accept null; callers that need null output must use a null-safe
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardReadersAvailable")
    booleanAdapter.toJson(writer, value_.cardReadersAvailable)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ProcessorConfiguration").append(')')
    }
}
