/*
 * Converts InternalBusinessOwner to and from a JSON object with nine named properties: a Boolean
 * that must not be null when present, six nullable strings, a nullable Int and an Address.
 * fromJson reads each recognized name into a local and clears that property's bit in a mask,
 * skipping unknown names. It then builds the result either directly or through a cached reflective
 * default-argument constructor. Both paths run the class body, so the @Transient allFieldsNonNull
 * and isValid flags are computed from the decoded values. toJson writes only the nine properties
 * and never those flags.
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
 * A Moshi JSON adapter for [InternalBusinessOwner].
 */
public class InternalBusinessOwnerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InternalBusinessOwner>() {
    /**
     * The index order drives the when branches and the mask bits; index n clears bit n, so the
     * names here, the branches and the bits must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "firstName",
            "lastName", "dateOfBirth", "email", "percentage", "title", "ssn", "address")

    /**
     * A primitive Boolean adapter: enabled may be omitted, but a JSON null throws through
     * unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "enabled")

    /**
     * Shared by firstName, lastName, dateOfBirth, email, title and ssn.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "firstName")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "percentage")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "address")

    @Volatile
    private var constructorRef: Constructor<InternalBusinessOwner>? = null

    override fun fromJson(reader: JsonReader): InternalBusinessOwner {
        // false is a placeholder. If enabled is absent, bit 0 stays set and the constructor
        // applies the class default, which is also false.
        var enabled: Boolean? = false
        var firstName: String? = null
        var lastName: String? = null
        var dateOfBirth: String? = null
        var email: String? = null
        var percentage: Int? = null
        var title: String? = null
        var ssn: String? = null
        var address: Address? = null
        // All bits are set at the start, and bits that survive the loop mark absent properties. An
        // explicit JSON null for a nullable property still clears its bit.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("enabled", "enabled", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    dateOfBirth = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    email = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    percentage = integerAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    ssn = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    address = addressAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When every property was read, call the primary constructor; otherwise reflectively
        // invoke the synthetic constructor that fills in the default values.
        return if (mask == 0xfffffe00.toInt()) {
            // Casting enabled is sound here, because bit 0 being cleared means it was read and
            // checked non-null.
            InternalBusinessOwner(
                enabled = enabled as Boolean,
                firstName = firstName,
                lastName = lastName,
                dateOfBirth = dateOfBirth,
                email = email,
                percentage = percentage,
                title = title,
                ssn = ssn,
                address = address
            )
        } else {
            val localConstructor: Constructor<InternalBusinessOwner>? = constructorRef
            if (localConstructor == null) {
                // The parameter types list the nine properties, with a primitive boolean and a
                // boxed Integer, then the Int mask and the marker, which is passed as null.
                val localConstructor0 = InternalBusinessOwner::class.java.getDeclaredConstructor(
                        *arrayOf<Class<*>?>(
                                Boolean::class.java, String::class.java, String::class.java, String::class.java,
                                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                                Address::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                        )).also { constructorRef = it }
                localConstructor0.newInstance(
                    enabled,
                    firstName,
                    lastName,
                    dateOfBirth,
                    email,
                    percentage,
                    title,
                    ssn,
                    address,
                    mask,
                    null
                )
            } else {
                localConstructor.newInstance(
                        enabled, firstName, lastName, dateOfBirth, email, percentage, title, ssn,
                        address, mask, null)
            }
        }
    }

    /**
     * A null value throws NullPointerException; otherwise all nine names are written in options
     * order, and null properties are handed to the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: InternalBusinessOwner?) {
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("dateOfBirth")
        stringAdapter.toJson(writer, value.dateOfBirth)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("percentage")
        integerAdapter.toJson(writer, value.percentage)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("ssn")
        stringAdapter.toJson(writer, value.ssn)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.endObject()
    }

    /**
     * 43 = 21 + 21 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("InternalBusinessOwner")
        append(')') }
}
