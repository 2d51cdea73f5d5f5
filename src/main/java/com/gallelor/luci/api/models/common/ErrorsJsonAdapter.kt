/*
 * Reads and writes Errors as a JSON object with a single key, Phone, whose value is a list of
 * strings. fromJson skips any other key and throws if Phone is null or absent. toJson writes only
 * Phone.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class ErrorsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Errors>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Phone")

  /**
   * Builds the List<String> type at runtime with Types.newParameterizedType, because List::class
   * alone carries no element type.
   */
  private val phonesAdapter: JsonAdapter<List<String>> = moshi.adapter(
      Types.newParameterizedType(List::class.java,
      String::class.java
  ), emptySet(), "Phone")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Errors").append(')') }

  override fun fromJson(reader: JsonReader): Errors {
    var phones: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          phones = phonesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Phone", "Phone",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // e.g. {"Other":1} skips Other, leaves phones null and throws missingProperty for Phone.
    return Errors(
        Phone = phones ?: throw Util.missingProperty("Phone", "Phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Errors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Phone")
    phonesAdapter.toJson(writer, value_.Phone)
    writer.endObject()
  }
}
