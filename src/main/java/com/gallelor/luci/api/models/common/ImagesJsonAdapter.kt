/*
 * Converts Images to and from a JSON object with keys originalImage and imageVariants, using child
 * adapters obtained from Moshi at construction. fromJson tracks in mask0 which keys appeared. With
 * both keys present it calls the plain constructor; otherwise it calls a reflective constructor
 * that takes int arguments and a marker, cached in constructorRef. toJson always writes both keys.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImagesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Images>() {
  /**
   * Key order fixes the indexes selectName returns; any other key yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("originalImage", "imageVariants")

  private val originalImageAdapter: JsonAdapter<Image?> =
      moshi.adapter(Image::class.java, emptySet(), "originalImage")

  private val imageVariantsAdapter: JsonAdapter<List<Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "imageVariants")

  @Volatile
  private var constructorRef: Constructor<Images>? = null

  override fun fromJson(reader: JsonReader): Images {
    var originalImage: Image? = null
    var imageVariants: List<Image>? = null
    // Every bit starts set and each key read clears its bit, so both keys give 0xfffffffc. Only
    // imageVariants gives -3, leaving bit 0 set to request originalImage's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here and still counts as present, because the bit is cleared
          // regardless.
          originalImage = originalImageAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          imageVariants = imageVariantsAdapter.fromJson(reader)
          if (imageVariants == null) {
            throw Util.unexpectedNull("imageVariants", "imageVariants", reader)
          }
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      Images(
        originalImage = originalImage,
        imageVariants = imageVariants as List<Image>
      )
    } else {
      // Looked up once and kept in the volatile field, so later partial objects skip the
      // reflective lookup.
      val localConstructor: Constructor<Images> = this.constructorRef ?:
          Images::class.java.getDeclaredConstructor(Image::class.java, List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
              this.constructorRef = it
          }
      localConstructor.newInstance(
          originalImage, imageVariants, 0, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Images?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("originalImage")
    originalImageAdapter.toJson(writer, value.originalImage)
    writer.name("imageVariants")
    imageVariantsAdapter.toJson(writer, value.imageVariants)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Images").append(')') }
}
