/*
 * Converts CustomerCreationRequest to and from a JSON object with eight named properties, handing
 * each value to a Moshi adapter for String, Address or nullable Int. fromJson reads each
 * recognized name into a local and clears that property's bit in a mask. Afterwards the mask
 * selects either the primary constructor or a default-argument constructor, which is found by
 * reflection and cached in constructorRef, so properties missing from the JSON get the class
 * defaults. toJson writes the same eight names in options order.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A Moshi JSON adapter for [CustomerCreationRequest].
 */
public class CustomerCreationRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<CustomerCreationRequest>() {

    /**
     * selectName returns a name's index in this list, and index n clears bit n, so the names here,
     * the when branches and the mask bits must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "email",
            "phone", "address", "birthDay", "birthMonth", "note")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "firstName")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "address")

    /**
     * The boxed Integer type lets birthDay and birthMonth accept a JSON null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "birthDay")

    @Volatile
    private var constructorRef: Constructor<CustomerCreationRequest>? = null

    override fun fromJson(reader: JsonReader): CustomerCreationRequest {
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var phone: String? = null
        var address: Address? = null
        var birthDay: Int? = null
        var birthMonth: Int? = null
        var note: String? = null
        // Bits still set after the loop mark properties that were absent from the JSON. A property
        // given as an explicit null still clears its bit, so it is passed as null, not replaced by
        // a default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    email = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    address = addressAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    birthDay = integerAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    birthMonth = integerAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    note = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                -1 -> {
                    // Skips the unknown name and its whole value, however deeply nested, so the
                    // reader stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 is -1 with the low eight bits cleared, meaning every property appeared. JSON
        // with only firstName and email leaves 0xfffffffa and fails this test.
        return if (mask == 0xffffff00.toInt()) {
            CustomerCreationRequest(
                firstName,
                lastName,
                email,
                phone,
                address,
                birthDay,
                birthMonth,
                note
            )
        } else {
            // The default-argument constructor takes the eight properties, then an Int mask whose
            // set bits select defaults, then a marker passed as null. With 0xfffffffa, the six
            // properties other than firstName and email take defaults.
            val localConstructor: Constructor<CustomerCreationRequest>? = constructorRef
            if (localConstructor == null) {
                val localConstructor0 =
                        CustomerCreationRequest::class.java.getDeclaredConstructor(
                        *arrayOf<Class<*>?>(
                                String::class.java, String::class.java, String::class.java, String::class.java,
                                Address::class.java, Int::class.javaObjectType,
                                Int::class.javaObjectType, String::class.java, Int::class.java,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                        )).also { constructorRef = it }
                localConstructor0.newInstance(
                    firstName,
                    lastName,
                    email,
                    phone,
                    address,
                    birthDay,
                    birthMonth,
                    note,
                    mask,
                    null
                )
            } else {
                localConstructor.newInstance(
                        firstName, lastName, email, phone, address, birthDay, birthMonth, note, mask,
                        null)
            }
        }
    }

    /**
     * A null value throws; otherwise null properties are handed to the nullable adapters rather
     * than skipped here.
     */
    override fun toJson(writer: JsonWriter, value: CustomerCreationRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
            writer.name("lastName")
            stringAdapter.toJson(writer, value.lastName)
            writer.name("email")
            stringAdapter.toJson(writer, value.email)
            writer.name("phone")
            stringAdapter.toJson(writer, value.phone)
            writer.name("address")
            addressAdapter.toJson(writer, value.address)
            writer.name("birthDay")
            integerAdapter.toJson(writer, value.birthDay)
            writer.name("birthMonth")
            integerAdapter.toJson(writer, value.birthMonth)
            writer.name("note")
            stringAdapter.toJson(writer, value.note)
        writer.endObject()
    }

    /**
     * 45 = 21 + 23 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("CustomerCreationRequest")
        append(')') }
}
