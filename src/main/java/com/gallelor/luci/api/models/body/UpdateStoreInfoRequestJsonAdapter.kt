/*
 * Converts UpdateStoreInfoRequest to and from JSON for Moshi, handing each property to a String,
 * Address or Boolean adapter obtained once at construction. toJson writes all six properties in a
 * fixed order. fromJson collects them into nullable locals, then builds the object through one of
 * two constructors. A bit mask records whether updateShippingReturnPolicy was read. If it was, the
 * primary constructor is called. If not, Kotlin's synthetic default-argument constructor is found
 * by reflection, cached in constructorRef, and applies the declared default.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateStoreInfoRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateStoreInfoRequest>() {
  /**
   * selectName returns the position of a name in this list, so indexes 0 to 5 must match the
   * branches in fromJson; reordering names here means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customerContactEmailAddress",
      "phoneNumber", "shipFromAddress", "fullName", "retailerContactEmail",
      "updateShippingReturnPolicy")

  /**
   * One adapter serves all four String properties; the name passed is only that of the first
   * property using it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "customerContactEmailAddress")

  private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java, emptySet(),
      "shipFromAddress")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "updateShippingReturnPolicy")

  @Volatile
  private var constructorRef: Constructor<UpdateStoreInfoRequest>? = null

  override fun toJson(writer: JsonWriter, `value`: UpdateStoreInfoRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // updateShippingReturnPolicy is written even when it holds its default false, so every object
    // this method writes has all six names.
    writer.beginObject()
    writer.name("customerContactEmailAddress")
    this.stringAdapter.toJson(writer, value.customerContactEmailAddress)
    writer.name("phoneNumber")
    this.stringAdapter.toJson(writer, value.phoneNumber)
    writer.name("shipFromAddress")
    this.addressAdapter.toJson(writer, value.shipFromAddress)
    writer.name("fullName")
    this.stringAdapter.toJson(writer, value.fullName)
    writer.name("retailerContactEmail")
    this.stringAdapter.toJson(writer, value.retailerContactEmail)
    writer.name("updateShippingReturnPolicy")
    this.booleanAdapter.toJson(writer, value.updateShippingReturnPolicy)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): UpdateStoreInfoRequest {
    // Locals start null so a property never seen can be told apart from one that was read. An
    // explicit JSON null throws at once through unexpectedNull instead of counting as absent, and
    // a repeated name overwrites the earlier value.
    var customerContactEmailAddress: String? = null
    var phoneNumber: String? = null
    var shipFromAddress: Address? = null
    var fullName: String? = null
    var retailerContactEmail: String? = null
    // Starts at the default false, but the value only matters on the primary-constructor path; the
    // synthetic constructor ignores it while the mask bit is still set.
    var updateShippingReturnPolicy: Boolean? = false
    // All 32 bits set; bit 5 (0x20) stands for updateShippingReturnPolicy, the sixth constructor
    // parameter and the only one with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> customerContactEmailAddress = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("customerContactEmailAddress", "customerContactEmailAddress",
            reader)
        1 -> phoneNumber = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
        2 -> shipFromAddress = this.addressAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("shipFromAddress", "shipFromAddress", reader)
        3 -> fullName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName",
            "fullName", reader)
        4 -> retailerContactEmail = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("retailerContactEmail", "retailerContactEmail", reader)
        5 -> {
          updateShippingReturnPolicy = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("updateShippingReturnPolicy", "updateShippingReturnPolicy", reader)
          // Clearing bit 5 marks the property as supplied: -1 and 0x20.inv() gives 0xffffffdf.
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object is fully consumed before any missing-property check, so a required property
    // absent anywhere in it is reported only after the closing brace.
    reader.endObject()
    // All defaulted properties were present: call the primary constructor directly.
    if (mask0 == 0xffffffdf.toInt()) {
      return UpdateStoreInfoRequest(
          customerContactEmailAddress = customerContactEmailAddress ?: throw
              Util.missingProperty("customerContactEmailAddress", "customerContactEmailAddress",
              reader),
          phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
              reader),
          shipFromAddress = shipFromAddress ?: throw Util.missingProperty("shipFromAddress",
              "shipFromAddress", reader),
          fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
          retailerContactEmail = retailerContactEmail ?: throw
              Util.missingProperty("retailerContactEmail", "retailerContactEmail", reader),
          updateShippingReturnPolicy = updateShippingReturnPolicy ?: false
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The signature is the six property types followed by an Int mask and the marker type,
        // matching the default-argument constructor Kotlin generates for a class with a default
        // parameter.
        localConstructor =
          UpdateStoreInfoRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Address::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The mask, with bit 5 still set, makes the constructor use false instead of the passed
      // updateShippingReturnPolicy; the trailing null fills the marker parameter. Missing required
      // properties throw before the call is made.
      return localConstructor!!.newInstance(
          customerContactEmailAddress ?: throw
              Util.missingProperty("customerContactEmailAddress", "customerContactEmailAddress",
              reader),
          phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
          shipFromAddress ?: throw Util.missingProperty("shipFromAddress", "shipFromAddress",
              reader),
          fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
          retailerContactEmail ?: throw
              Util.missingProperty("retailerContactEmail", "retailerContactEmail", reader),
          updateShippingReturnPolicy,
          mask0,
          null
      )
    }
  }

  override fun toString(): String {
    // Capacity 44 equals the result length: 21 characters for the prefix, 22 for the class name
    // and 1 for the closing parenthesis.
    return buildString(44) {
        append("GeneratedJsonAdapter(").append("UpdateStoreInfoRequest").append(')') }
  }
}
