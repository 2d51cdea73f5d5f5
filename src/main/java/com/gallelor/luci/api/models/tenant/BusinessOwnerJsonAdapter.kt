/*
 * Converts BusinessOwner to and from a JSON object through Moshi, with one adapter each for
 * strings, Int and Address. fromJson matches each key to an index, decodes its value into a
 * nullable local and rejects explicit nulls at once. After endObject it requires all eight fields
 * and builds the owner. toJson writes the eight keys in declaration order and hands the nested
 * address to the same Address adapter used for reading.
 */
package com.gallelor.luci.api.models.tenant

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class BusinessOwner(
 *   val firstName: String,
 *   val lastName: String,
 *   val dateOfBirth: String,
 *   val email: String,
 *   val percentage: Int,
 *   val title: String,
 *   val ssn: String,
 *   val address: Address,
 * )
 * ```
 */
@OptIn(ExperimentalStdlibApi::class)
public class BusinessOwnerJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessOwner>() {
  /**
   * The options hold eight names, indexed 0 to 7; "percentage" at 4 and "address" at 7 are the two
   * branches that use different adapters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
      "dateOfBirth", "email", "percentage", "title", "ssn", "address")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  /**
   * percentage is read as an Int, so a JSON value such as 12.5 is rejected rather than rounded.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "percentage")

  /**
   * The nested object is read and written by whatever adapter this Moshi instance supplies for
   * Address, so its rules for nulls and unknown keys apply inside "address".
   */
  private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java, emptySet(),
      "address")

  public override fun fromJson(reader: JsonReader): BusinessOwner {
    var firstName: String? = null
    var lastName: String? = null
    var dateOfBirth: String? = null
    var email: String? = null
    var percentage: Int? = null
    var title: String? = null
    var ssn: String? = null
    var address: Address? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch replaces any earlier value for the same key, so a repeated "firstName" keeps
        // only its last value.
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "firstName", reader)
        1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "lastName", reader)
        2 -> dateOfBirth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateOfBirth",
            "dateOfBirth", reader)
        3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        4 -> percentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentage",
            "percentage", reader)
        5 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        6 -> ssn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssn", "ssn", reader)
        // A JSON null for address fails here, while an address object with bad contents fails
        // inside addressAdapter before this assignment.
        7 -> address = addressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Values are skipped after their names; an unknown key holding an object is skipped as a
          // whole, however deeply it nests.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The owner is built only once the object is closed, so no partly filled BusinessOwner can be
    // returned when a field is missing.
    return BusinessOwner(
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        dateOfBirth = dateOfBirth ?: throw Util.missingProperty("dateOfBirth", "dateOfBirth",
            reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        percentage = percentage ?: throw Util.missingProperty("percentage", "percentage", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        ssn = ssn ?: throw Util.missingProperty("ssn", "ssn", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader)
    )
  }

  /**
   * The keys go out in declaration order, ending with address written as a nested object.
   */
  public override fun toJson(writer: JsonWriter, value_: BusinessOwner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("dateOfBirth")
    stringAdapter.toJson(writer, value_.dateOfBirth)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("percentage")
    intAdapter.toJson(writer, value_.percentage)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("ssn")
    stringAdapter.toJson(writer, value_.ssn)
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.endObject()
  }

  /**
   * The capacity of 35 covers 21 characters for "GeneratedJsonAdapter(", 13 for "BusinessOwner"
   * and 1 for ")".
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BusinessOwner").append(')') }
}
