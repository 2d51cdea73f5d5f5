/*
 * Reads and writes MessageError as a JSON object. The title is required, so an absent or null
 * title throws. The errors and traceId keys may be absent or null and then stay null. Unknown
 * keys, including any firstError key, are skipped, and toJson writes only errors, title and
 * traceId.
 */
package com.gallelor.luci.api.models.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessageErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors", "title","traceId")

  /**
   * Built as Map<String, List<String>> from nested parameterized types, so Moshi decodes each map
   * value as a list of strings.
   */
  private val errorsAdapter: JsonAdapter<Map<String, List<String>>?> =
     moshi.adapter(Types.newParameterizedType(Map::class.java,String::class.java,Types.newParameterizedType(List::class.java,String::class.java)), emptySet(),
          "errors")

  private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val traceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "traceId")

  public override fun fromJson(reader: JsonReader): MessageError {
    var errors: Map<String, List<String>>? = null
    var title: String? = null
    var traceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check, so a JSON null and an absent key both leave errors null.
        0 -> errors = errorsAdapter.fromJson(reader)
        1 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> traceId = traceIdAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only title is checked; an absent errors or traceId passes through as null.
    return MessageError(
        errors = errors,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        traceId = traceId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MessageError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("traceId")
    traceIdAdapter.toJson(writer, value_.traceId)
    writer.endObject()
  }

  /**
   * The capacity of 34 is 21 + 12 + 1 characters of the result.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MessageError").append(')') }
}
