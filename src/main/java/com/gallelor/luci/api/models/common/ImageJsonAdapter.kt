/*
 * Reads and writes Image as a JSON object. fromJson requires url and treats height, byteCount and
 * width as optional, recording in a bitmask which of them appeared. When all three appeared it
 * calls the primary constructor. Otherwise it calls a cached default-argument constructor, so
 * Image's zero defaults fill the missing ones. toJson writes all four keys.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Image>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "height", "byteCount",
      "width")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  /**
   * One Int adapter serves height, byteCount and width; a JSON null for any of them throws
   * unexpectedNull instead of falling back to zero.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "height")

  @Volatile
  private var constructorRef: Constructor<Image>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Image").append(')') }

  override fun fromJson(reader: JsonReader): Image {
    var url: String? = null
    var height: Int? = 0
    var byteCount: Int? = 0
    var width: Int? = 0
    // Bits 1, 2 and 3 match the constructor positions of height, byteCount and width, and each bit
    // is cleared when its key is read; bit 0, for url, stays set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        1 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
          mask = mask and 0b11111111111111111111111111111101.toInt()
        }
        2 -> {
          byteCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("byteCount",
              "byteCount", reader)
          mask = mask and 0b11111111111111111111111111111011.toInt()
        }
        3 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
          mask = mask and 0b11111111111111111111111111110111.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 1 to 3 are all cleared. E.g. {"url":"a","height":5} leaves the mask at
    // ...11111101, so the else branch runs and byteCount and width take their defaults.
    return if (mask == 0b11111111111111111111111111110001.toInt()) {
        Image(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          height = height as Int,
          byteCount = byteCount as Int,
          width = width as Int
        )
    } else {
      // The signature is url, the three Ints, then the Int mask and the marker type; after the
      // first lookup it is kept in constructorRef.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          Image::class.java.getDeclaredConstructor(String::class.java, kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
          url ?: throw Util.missingProperty("url", "url", reader),
          height,
          byteCount,
          width,
          mask,
          null)
    }
  }

  /**
   * A null Image throws rather than being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Image?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("byteCount")
    intAdapter.toJson(writer, value_.byteCount)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.endObject()
  }
}
