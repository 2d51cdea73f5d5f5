/*
 * Converts UpdateOrderRequest to and from a JSON object with notes, chargeTax, toBeShipped and
 * freeShipping. While reading, notes and chargeTax may be null or absent, and a bit mask tracks
 * whether each appeared. toBeShipped and freeShipping must be present and non-null. If both
 * optional keys appeared, the primary constructor is called; otherwise a cached reflective
 * default-argument constructor takes the mask so that missing keys get their defaults. Writing
 * always emits the four keys in a fixed order.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UpdateOrderRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateOrderRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notes", "chargeTax",
      "toBeShipped", "freeShipping")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "notes")

  /**
   * Boxed Boolean adapter, so chargeTax can be read and written as JSON null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "chargeTax")

  /**
   * Primitive Boolean adapter, used for both required flags.
   */
  private val booleanAdapter1: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "toBeShipped")

  @Volatile
  private var constructorRef: Constructor<UpdateOrderRequest>? = null

  /**
   * 40 = 21 prefix characters + 18 for the name + 1 parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UpdateOrderRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): UpdateOrderRequest {
    var notes: String? = null
    var chargeTax: Boolean? = null
    var toBeShipped: Boolean? = null
    var freeShipping: Boolean? = null
    // Only bits 0 and 1 are used, cleared when notes and chargeTax are read. The required flags
    // need no bits because they have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          notes = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          chargeTax = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        // A JSON null for either required flag throws at once; a repeated key keeps the last
        // value.
        2 -> toBeShipped = booleanAdapter1.fromJson(reader) ?:
            throw Util.unexpectedNull("toBeShipped", "toBeShipped", reader)
        3 -> freeShipping = booleanAdapter1.fromJson(reader) ?:
            throw Util.unexpectedNull("freeShipping", "freeShipping", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 0 and 1 cleared. If a body holds only the two flags, mask0 stays -1 and
    // the reflective path defaults both optional fields.
    if (mask0 == -4) {
      return UpdateOrderRequest(
        notes = notes,
        chargeTax = chargeTax,
        toBeShipped = toBeShipped ?: throw Util.missingProperty("toBeShipped", "toBeShipped", reader),
        freeShipping = freeShipping ?: throw Util.missingProperty("freeShipping", "freeShipping",
            reader)
      )
    } else {
      // The parameter types must match the default-argument constructor exactly: the four fields,
      // then the int mask and the marker type.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          UpdateOrderRequest::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The required-flag checks run while the arguments are evaluated, so a missing flag throws
      // before any reflective call.
      return localConstructor.newInstance(
          notes,
          chargeTax,
          toBeShipped ?: throw Util.missingProperty("toBeShipped", "toBeShipped", reader),
          freeShipping ?: throw Util.missingProperty("freeShipping", "freeShipping", reader),
          mask0,
          null
          )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateOrderRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    stringAdapter.toJson(writer, value_.notes)
    writer.name("chargeTax")
    booleanAdapter.toJson(writer, value_.chargeTax)
    writer.name("toBeShipped")
    booleanAdapter1.toJson(writer, value_.toBeShipped)
    writer.name("freeShipping")
    booleanAdapter1.toJson(writer, value_.freeShipping)
    writer.endObject()
  }
}
