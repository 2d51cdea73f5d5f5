/*
 * Converts between JSON objects and ShippingOrderFulfillment values with Moshi. fromJson reads
 * each known key through a shared per-type adapter into a local variable and records in mask0
 * which defaulted parameters appeared. It then builds the object with the plain constructor, or
 * with a cached reflective constructor that applies defaults for the absent ones. toJson writes
 * all eight keys in one fixed order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShippingOrderFulfillmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShippingOrderFulfillment>() {
    /**
     * selectName returns each name's index here to the when in fromJson. The bits cleared for
     * indexes 0, 2 and 3 match the constructor parameters at the same positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shipToAddress", "freeShipping", "shipFromAddress", "trackingNumber", "isShipped", "shippedDate", "shippingProviderId", "carrierName")
  private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java, emptySet(), "shipToAddress")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "freeShipping")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "trackingNumber")

  /**
   * Uses the boxed Int class, matching the nullable shippingProviderId and the boxed type in the
   * constructor lookup.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "shippingProviderId")

  /**
   * Cached after the first lookup of the defaults constructor; volatile so the cached value is
   * visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<ShippingOrderFulfillment>? = null

  override fun fromJson(reader: JsonReader): ShippingOrderFulfillment? {
    var shipToAddress: Address? = null
    var shipFromAddress: Address? = null
    var trackingNumber: String? = null
    var shippingProviderId: Int? = null
    var carrierName: String? = null
    var freeShipping: Boolean? = null
    var isShipped: Boolean? = null
    var shippedDate: String? = null
    // All bits start set. Reading shipToAddress, shipFromAddress or trackingNumber clears bit 0, 2
    // or 3 respectively, even when the value is null, so an explicit null is passed as given.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          shipToAddress = addressAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }

        // freeShipping and isShipped have no default. A null value fails here, and an absent key
        // fails after endObject.
        1 -> {
          freeShipping = booleanAdapter.fromJson(reader)
          if (freeShipping == null) {
            throw Util.unexpectedNull("freeShipping", "freeShipping", reader)
          }
        }
        2 -> {
          shipFromAddress = addressAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }

        3 -> {
          trackingNumber = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }

        4 -> {
          isShipped = booleanAdapter.fromJson(reader)
          if (isShipped == null) {
            throw Util.unexpectedNull("isShipped", "isShipped", reader)
          }
        }
        // These three are nullable with no default and no mask bit, so an absent key leaves them
        // null.
        5 -> shippedDate = stringAdapter.fromJson(reader)
        6 -> shippingProviderId = integerAdapter.fromJson(reader)
        7 -> carrierName = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // 0xFFFFFFF2 is -1 with bits 0, 2 and 3 cleared (0x1 + 0x4 + 0x8 = 0xD), so the direct
    // constructor runs only when all three defaulted keys appeared. Example: a body without
    // trackingNumber leaves mask0 at 0xFFFFFFFA and goes through the defaults constructor, where
    // trackingNumber takes its null default.
    return if (mask0 == 0xFFFFFFF2.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (freeShipping == null) throw Util.missingProperty("freeShipping", "freeShipping", reader) else if (isShipped == null) throw Util.missingProperty("isShipped", "isShipped", reader) else {
        ShippingOrderFulfillment(shipToAddress, freeShipping, shipFromAddress, trackingNumber, isShipped, shippedDate, shippingProviderId, carrierName)
      }
    } else {
      // Some defaulted parameters are missing, use the synthetic defaults constructor
      val localConstructor: Constructor<ShippingOrderFulfillment> = this.constructorRef
        ?: ShippingOrderFulfillment::class.java.getDeclaredConstructor(
          Address::class.java, Boolean::class.javaPrimitiveType, Address::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
      // Arguments follow the data class order. mask0 fills the trailing int parameter and null
      // fills the DEFAULT_CONSTRUCTOR_MARKER slot.
      localConstructor.newInstance(
        shipToAddress,
        freeShipping ?: throw Util.missingProperty("freeShipping", "freeShipping", reader),
        shipFromAddress,
        trackingNumber,
        isShipped ?: throw Util.missingProperty("isShipped", "isShipped", reader),
        shippedDate,
        shippingProviderId,
        carrierName,
        mask0,
        null
      )
    }
  }

  /**
   * Writes all eight keys in declaration order. Null properties are handed to their adapters like
   * any other value. A null object is rejected, so callers that need it wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ShippingOrderFulfillment?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shipToAddress")
    addressAdapter.toJson(writer, value.shipToAddress)
    writer.name("freeShipping")
    booleanAdapter.toJson(writer, value.freeShipping)
    writer.name("shipFromAddress")
    addressAdapter.toJson(writer, value.shipFromAddress)
    writer.name("trackingNumber")
    stringAdapter.toJson(writer, value.trackingNumber)
    writer.name("isShipped")
    booleanAdapter.toJson(writer, value.isShipped)
    writer.name("shippedDate")
    stringAdapter.toJson(writer, value.shippedDate)
    writer.name("shippingProviderId")
    integerAdapter.toJson(writer, value.shippingProviderId)
    writer.name("carrierName")
    stringAdapter.toJson(writer, value.carrierName)
    writer.endObject()
  }

  /**
   * The capacity 46 equals the length of the appended text.
   */
  override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(ShippingOrderFulfillment)") }
}
