/*
 * Reads and writes MenuConfiguration as a JSON object with two required booleans, and one boolean
 * adapter serves both. fromJson accepts the names in any order and skips unknown ones. A null
 * value fails while it is being read, and a missing name fails after the object closes. toJson
 * writes both names in a fixed order.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MenuConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuConfiguration>() {
  /**
   * Positions 0 and 1 must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("showManageFunds",
      "showSalesTax")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "showManageFunds")

  override fun fromJson(reader: JsonReader): MenuConfiguration {
    var showManageFunds: Boolean? = null
    var showSalesTax: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A null result is rejected here, before the missing-property check runs.
        0 -> showManageFunds = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("showManageFunds", "showManageFunds", reader)
        1 -> showSalesTax = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("showSalesTax", "showSalesTax", reader)
      }
    }
    reader.endObject()
    // Either throw names the missing property and the reader's path.
    return MenuConfiguration(
        showManageFunds = showManageFunds ?: throw Util.missingProperty("showManageFunds",
            "showManageFunds", reader),
        showSalesTax = showSalesTax ?: throw Util.missingProperty("showSalesTax", "showSalesTax",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MenuConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("showManageFunds")
    booleanAdapter.toJson(writer, value_.showManageFunds)
    writer.name("showSalesTax")
    booleanAdapter.toJson(writer, value_.showSalesTax)
    writer.endObject()
  }

  /**
   * 39 is 21 for the prefix, plus 17 for the type name, plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("MenuConfiguration").append(')')
  }
}
