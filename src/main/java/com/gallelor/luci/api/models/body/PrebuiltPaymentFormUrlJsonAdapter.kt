/*
 * Converts between PrebuiltPaymentFormUrl and a JSON object with a single "paymentFormUrl" string,
 * using Moshi. fromJson walks the object's names and matches each against the options table by
 * index. It reads the value through a String adapter that is looked up once at construction. Any
 * other names are skipped, and the result is built only after the object closes. toJson writes the
 * one field back under the same name.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrebuiltPaymentFormUrlJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PrebuiltPaymentFormUrl>() {
  /**
   * Index 0 in this table is what the `0 ->` branch in fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentFormUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "paymentFormUrl")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PrebuiltPaymentFormUrl").append(')') }

  override fun fromJson(reader: JsonReader): PrebuiltPaymentFormUrl {
    var paymentFormUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once rather than storing null, so a null value and an absent
        // key produce different errors.
        0 -> paymentFormUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentFormUrl", "paymentFormUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves the local null, which is reported as a missing property.
    return PrebuiltPaymentFormUrl(
        paymentFormUrl = paymentFormUrl ?: throw
            Util.missingProperty("paymentFormUrl", "paymentFormUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PrebuiltPaymentFormUrl?) {
    // Nulls are rejected here, so callers needing null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentFormUrl")
    stringAdapter.toJson(writer, value_.paymentFormUrl)
    writer.endObject()
  }
}
