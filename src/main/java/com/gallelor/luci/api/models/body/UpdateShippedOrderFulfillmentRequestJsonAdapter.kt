/*
 * Reads and writes UpdateShippedOrderFulfillmentRequest, in which isShipped is required and
 * carrier and trackingNumber are optional. fromJson records in the bit mask mask0 which optional
 * keys were present. If both were present, it calls the constructor directly. Otherwise it calls
 * Kotlin's default-arguments constructor through reflection, passing the mask so that each absent
 * field takes its default. That constructor is looked up once and cached in constructorRef for
 * later calls.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateShippedOrderFulfillmentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateShippedOrderFulfillmentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isShipped", "carrier",
      "trackingNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isShipped")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "carrier")

  /**
   * The cache is volatile so every thread sees a published constructor. Two first calls may each
   * look it up, which only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateShippedOrderFulfillmentRequest>? = null

  public override fun fromJson(reader: JsonReader): UpdateShippedOrderFulfillmentRequest {
    var isShipped: Boolean? = null
    var carrier: String? = null
    var trackingNumber: String? = null
    // Every bit starts set, meaning "use the default". Bit 1 stands for carrier and bit 2 for
    // trackingNumber; each is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isShipped = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShipped", "isShipped", reader)
        1 -> {
          carrier = stringAdapter.fromJson(reader)
          // A JSON null here is kept as null and still clears the bit, so an explicit null counts
          // as a value that was supplied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          trackingNumber = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 means bits 1 and 2 are both cleared. For example, if only carrier was present,
    // mask0 is 0xfffffffd, so the reflective path runs and trackingNumber takes its default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UpdateShippedOrderFulfillmentRequest(
          isShipped = isShipped ?: throw Util.missingProperty("isShipped", "isShipped", reader),
          carrier = carrier,
          trackingNumber = trackingNumber)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantCast")
      val localConstructor: Constructor<UpdateShippedOrderFulfillmentRequest> =
          this.constructorRef ?:
          UpdateShippedOrderFulfillmentRequest::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The arguments follow the constructor's parameter order, followed by the mask and a null
      // marker. A missing isShipped throws on this path as well.
      return localConstructor.newInstance(
          isShipped ?: throw Util.missingProperty("isShipped", "isShipped", reader),
          carrier, 
          trackingNumber, 
          mask0,
          null 
          )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateShippedOrderFulfillmentRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isShipped")
    booleanAdapter.toJson(writer, value_.isShipped)
    writer.name("carrier")
    // A null carrier is written as JSON null. Whether the name is kept depends on the writer's
    // serializeNulls setting.
    stringAdapter.toJson(writer, value_.carrier)
    writer.name("trackingNumber")
    stringAdapter.toJson(writer, value_.trackingNumber)
    writer.endObject()
  }

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("UpdateShippedOrderFulfillmentRequest").append(')') }
}
