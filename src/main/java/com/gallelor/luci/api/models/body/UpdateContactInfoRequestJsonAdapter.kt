/*
 * Converts UpdateContactInfoRequest to and from a JSON object with the keys
 * customerContactEmailAddress, phoneNumber and shipFromAddress. Reading matches each key against a
 * prebuilt option list and hands the value to the String or Address adapter obtained from Moshi.
 * It also records in a bit mask which keys appeared. When every key appeared, the primary
 * constructor is called. Otherwise a default-argument constructor, found by reflection, receives
 * the mask so that absent fields take their declared defaults. Writing always emits all three keys
 * in a fixed order.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UpdateContactInfoRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateContactInfoRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("customerContactEmailAddress",
      "phoneNumber", "shipFromAddress")

  /**
   * Shared by both string fields. A JSON null is accepted and kept as null, not rejected.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "customerContactEmailAddress")

  private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java, emptySet(),
      "shipFromAddress")

  @Volatile
  private var constructorRef: Constructor<UpdateContactInfoRequest>? = null

  /**
   * Capacity 46 is the exact length: 21 characters of prefix, 24 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UpdateContactInfoRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): UpdateContactInfoRequest {
    var customerContactEmailAddress: String? = null
    var phoneNumber: String? = null
    var shipFromAddress: Address? = null
    // Starts with every bit set. Bits 0, 1 and 2 are cleared as email, phone and address are read,
    // so a bit still set means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          customerContactEmailAddress = stringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so null is passed instead of the default.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          phoneNumber = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          shipFromAddress = addressAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with the low three bits cleared, meaning all keys were seen. For example, a body
    // with only phoneNumber leaves -3, so the reflective path fills email and address from their
    // defaults.
    if (mask0 == -8) {
      return UpdateContactInfoRequest(
        customerContactEmailAddress = customerContactEmailAddress,
        phoneNumber = phoneNumber,
        shipFromAddress = shipFromAddress
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          UpdateContactInfoRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Address::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          customerContactEmailAddress,
          phoneNumber,
          shipFromAddress,
          mask0,
          null
          )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateContactInfoRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customerContactEmailAddress")
    stringAdapter.toJson(writer, value_.customerContactEmailAddress)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("shipFromAddress")
    addressAdapter.toJson(writer, value_.shipFromAddress)
    writer.endObject()
  }
}
