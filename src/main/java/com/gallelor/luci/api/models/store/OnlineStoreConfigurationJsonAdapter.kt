/*
 * Reads and writes OnlineStoreConfiguration as a JSON object with two required booleans, and one
 * shared boolean adapter handles both. fromJson takes the names in any order and skips unknown
 * ones. A null value throws while it is being read, and an absent name throws only after
 * endObject. toJson writes both names in a fixed order and refuses a null object unless the
 * adapter is wrapped with nullSafe.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnlineStoreConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnlineStoreConfiguration>() {
  /**
   * Index 0 maps to allowEnableOnlineStore and index 1 to showSection in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allowEnableOnlineStore",
      "showSection")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "allowEnableOnlineStore")

  override fun fromJson(reader: JsonReader): OnlineStoreConfiguration {
    var allowEnableOnlineStore: Boolean? = null
    var showSection: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A duplicate name overwrites the earlier value; a null result fails here.
        0 -> allowEnableOnlineStore = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("allowEnableOnlineStore", "allowEnableOnlineStore", reader)
        1 -> showSection = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("showSection", "showSection", reader)
      }
    }
    reader.endObject()
    // For {"showSection":true} alone, this throws a missing-property error for
    // allowEnableOnlineStore.
    return OnlineStoreConfiguration(
        allowEnableOnlineStore = allowEnableOnlineStore ?: throw Util.missingProperty(
            "allowEnableOnlineStore", "allowEnableOnlineStore", reader),
        showSection = showSection ?: throw Util.missingProperty("showSection", "showSection",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OnlineStoreConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allowEnableOnlineStore")
    booleanAdapter.toJson(writer, value_.allowEnableOnlineStore)
    writer.name("showSection")
    booleanAdapter.toJson(writer, value_.showSection)
    writer.endObject()
  }

  /**
   * 46 is 21 for the prefix, plus 24 for the type name, plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("OnlineStoreConfiguration").append(')')
  }
}
