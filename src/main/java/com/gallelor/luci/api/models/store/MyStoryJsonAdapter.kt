/*
 * Reads and writes MyStory as a JSON object with four optional fields. fromJson records in a
 * bitmask which names appeared. When all four appear it calls the primary constructor. Otherwise
 * it calls the constructor that takes a default mask, so absent properties get their declared
 * defaults. That reflective constructor is looked up the first time it is needed and cached in
 * constructorRef. toJson writes every field, and the writer's serializeNulls setting decides
 * whether null fields appear.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyStoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyStory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("story", "pageName",
      "youtubeVideoUrl", "image")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "story")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "image")

  /**
   * Volatile so a constructor stored by one thread is visible to the others; if two threads race,
   * the lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<MyStory>? = null

  override fun fromJson(reader: JsonReader): MyStory {
    var story: String? = null
    var pageName: String? = null
    var youtubeVideoUrl: String? = null
    var image: Image? = null
    // Bits still set mark properties absent from the JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          story = stringAdapter.fromJson(reader)
          // Clears bit 0 even when the value is JSON null, so an explicit null takes the place of
          // the default.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          pageName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          youtubeVideoUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          image = imageAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0–3 cleared is -16, which means all four names appeared. Adding a property
    // changes this constant and the constructor parameter list below.
    if (mask0 == -16) {
      return MyStory(
          story = story,
          pageName = pageName,
          youtubeVideoUrl = youtubeVideoUrl,
          image = image
      )
    } else {
      // Some properties were absent: use the synthetic constructor that fills in defaults.
      val localConstructor: Constructor<MyStory> = this.constructorRef
          ?: MyStory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Image::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For example, if only "story" is present, mask0 is -2. Bits 1–3 stay set, so pageName,
      // youtubeVideoUrl and image take their defaults.
      return localConstructor.newInstance(
          story,
          pageName,
          youtubeVideoUrl,
          image,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyStory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("story")
    stringAdapter.toJson(writer, value_.story)
    writer.name("pageName")
    stringAdapter.toJson(writer, value_.pageName)
    writer.name("youtubeVideoUrl")
    stringAdapter.toJson(writer, value_.youtubeVideoUrl)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.endObject()
  }

  /**
   * 29 is 21 for the prefix, plus 7 for "MyStory", plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("MyStory").append(')')
  }
}
