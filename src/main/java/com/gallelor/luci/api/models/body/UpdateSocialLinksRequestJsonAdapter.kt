/*
 * Reads and writes UpdateSocialLinksRequest, whose five URL fields are all optional strings.
 * fromJson stores each key it recognises and clears that key's bit in mask0, where bit 0 stands
 * for pinterest and bit 4 for youtube. If all five keys were seen, the constructor is called
 * directly. Otherwise the cached default-arguments constructor is called through reflection with
 * the mask. toJson writes all five keys in a fixed order through the same nullable string adapter.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateSocialLinksRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateSocialLinksRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pinterestAccountUrl",
      "facebookAccountUrl", "twitterAccountUrl", "instagramAccountUrl", "youtubeAccountUrl")

  /**
   * A single nullable string adapter serves every field, so a JSON null is stored as null instead
   * of throwing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "pinterestAccountUrl")

  /**
   * The lookup is cached across calls. The field is volatile so a constructor stored by one thread
   * is seen by others; concurrent first calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateSocialLinksRequest>? = null

  public override fun fromJson(reader: JsonReader): UpdateSocialLinksRequest {
    var pinterestAccountUrl: String? = null
    var facebookAccountUrl: String? = null
    var twitterAccountUrl: String? = null
    var instagramAccountUrl: String? = null
    var youtubeAccountUrl: String? = null
    // Starting at -1 sets every bit, so any key left unread keeps its bit set and is treated as
    // absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pinterestAccountUrl = stringAdapter.fromJson(reader)
          // Each branch clears exactly one bit: 0xfffffffe clears bit 0, and the following
          // branches clear bits 1 to 4. An explicit null also clears its bit.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          facebookAccountUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          twitterAccountUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          instagramAccountUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          youtubeAccountUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has the low five bits clear, meaning every key was present. For example,
    // {"facebookAccountUrl": "x"} leaves mask0 at 0xfffffffd, so the other four fields take their
    // defaults through the reflective constructor.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UpdateSocialLinksRequest(
          pinterestAccountUrl = pinterestAccountUrl,
          facebookAccountUrl = facebookAccountUrl,
          twitterAccountUrl = twitterAccountUrl,
          instagramAccountUrl = instagramAccountUrl,
          youtubeAccountUrl = youtubeAccountUrl)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantCast")
      val localConstructor: Constructor<UpdateSocialLinksRequest> = this.constructorRef ?:
          UpdateSocialLinksRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The five values are passed in declaration order, followed by the mask and a null marker
      // argument. Fields whose bit is still set are replaced by their defaults, whatever value is
      // passed for them.
      return localConstructor.newInstance(
          pinterestAccountUrl, 
          facebookAccountUrl, 
          twitterAccountUrl, 
          instagramAccountUrl, 
          youtubeAccountUrl, 
          mask0,
          null 
          )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateSocialLinksRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pinterestAccountUrl")
    // Null URLs are passed to the nullable string adapter and come out as JSON null. Whether the
    // name is kept depends on the writer's serializeNulls setting.
    stringAdapter.toJson(writer, value_.pinterestAccountUrl)
    writer.name("facebookAccountUrl")
    stringAdapter.toJson(writer, value_.facebookAccountUrl)
    writer.name("twitterAccountUrl")
    stringAdapter.toJson(writer, value_.twitterAccountUrl)
    writer.name("instagramAccountUrl")
    stringAdapter.toJson(writer, value_.instagramAccountUrl)
    writer.name("youtubeAccountUrl")
    stringAdapter.toJson(writer, value_.youtubeAccountUrl)
    writer.endObject()
  }

  /**
   * A capacity of 46 is the exact length: 21 prefix characters, 24 for the class name and 1
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UpdateSocialLinksRequest").append(')') }
}
