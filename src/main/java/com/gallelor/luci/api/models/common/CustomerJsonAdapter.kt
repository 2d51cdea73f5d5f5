/*
 * Converts Customer objects to and from JSON objects with Moshi. fromJson reads keys in any order
 * into nullable locals and skips unknown keys. A bitmask records which optional fields were
 * present. If all of them appeared, fromJson calls the primary constructor. Otherwise it calls
 * Kotlin's default-argument constructor, which it finds by reflection and caches. toJson writes
 * all ten keys in a fixed order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class CustomerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Customer>() {
  /**
   * selectName returns the index of a key in this list, and indexes 0 to 9 pick the when branches
   * in fromJson, so reordering the list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
      "email", "phone", "address", "birthDay", "birthMonth", "storeCustomerId", "note",
      "canBeDeleted")

  /**
   * Shared by firstName, lastName and phone.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java, emptySet(),
      "address")

  /**
   * Uses the boxed Integer class to match the nullable Int? fields; shared by birthDay, birthMonth
   * and storeCustomerId.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "birthDay")

  private val noteAdapter: JsonAdapter<Note> = moshi.adapter(Note::class.java, emptySet(), "note")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "canBeDeleted")

  @Volatile
  private var constructorRef: Constructor<Customer>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Customer").append(')') }

  override fun fromJson(reader: JsonReader): Customer {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phone: String? = null
    var address: Address? = null
    var birthDay: Int? = null
    var birthMonth: Int? = null
    var storeCustomerId: Int? = null
    var note: Note? = null
    var canBeDeleted: Boolean? = null

    // Starts with every bit set. Reading phone, address, birthDay, birthMonth, storeCustomerId or
    // canBeDeleted clears bit 3, 4, 5, 6, 7 or 9, which is that property's constructor position.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> firstName = stringAdapter.fromJson(reader)
        1 -> lastName = stringAdapter.fromJson(reader)
        // A JSON null for email fails at once with unexpectedNull.
        2 -> email = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        3 -> {
          phone = stringAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111111110111.toInt()
        }
        4 -> {
          address = addressAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111111101111.toInt()
        }
        5 -> {
          birthDay = intAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111111011111.toInt()
        }
        6 -> {
          birthMonth = intAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111110111111.toInt()
        }
        7 -> {
          storeCustomerId = intAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111111101111111.toInt()
        }
        8 -> {
          note = noteAdapter.fromJson(reader)
        }
        9 -> {
          canBeDeleted = booleanAdapter.fromJson(reader)
          mask = mask and 0b11111111111111111111110111111111.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value equals this only when bits 3 to 7 and bit 9 are all cleared, that is, when all six
    // of those keys appeared; e.g. a body without birthMonth leaves bit 6 set and takes the else
    // branch.
    return if (mask == 0b11111111111111111111110100000111.toInt()) {
        Customer(
          firstName = firstName,
          lastName = lastName,
          email = email ?: throw Util.missingProperty("email", "email", reader),
          phone = phone,
          note = note,
          address = address,
          birthDay = birthDay,
          birthMonth = birthMonth,
          storeCustomerId = storeCustomerId,
          canBeDeleted = canBeDeleted
        )
    } else {
      // The signature is the ten properties followed by an Int mask and the marker type, the shape
      // Kotlin gives constructors with default arguments.
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef
          ?: Customer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Address::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Note::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Kotlin substitutes Customer's declared default for each parameter whose mask bit is still
      // set; the marker argument is passed as null.
      val result = constructorRef.newInstance(
          firstName,
          lastName,
          email ?: throw Util.missingProperty("email", "email", reader),
          phone,
          address,
          birthDay,
          birthMonth,
          storeCustomerId,
          note,
          canBeDeleted,
          mask,
          null
      )
      result
    }
  }

  /**
   * A null Customer throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Customer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("email")
    emailAdapter.toJson(writer, value_.email)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("birthDay")
    intAdapter.toJson(writer, value_.birthDay)
    writer.name("birthMonth")
    intAdapter.toJson(writer, value_.birthMonth)
    writer.name("storeCustomerId")
    intAdapter.toJson(writer, value_.storeCustomerId)
    writer.name("note")
    noteAdapter.toJson(writer, value_.note)
    writer.name("canBeDeleted")
    booleanAdapter.toJson(writer, value_.canBeDeleted)
    writer.endObject()
  }
}
