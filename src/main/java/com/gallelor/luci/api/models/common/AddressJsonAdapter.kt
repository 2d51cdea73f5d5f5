/*
 * Converts Address to and from JSON objects with seven optional string keys. fromJson reads
 * whichever keys are present and records each one in a bit mask. If all seven keys were read, it
 * calls the plain constructor. Otherwise it calls a reflective constructor that takes the mask and
 * applies the Kotlin defaults for the absent keys. toJson writes the seven keys in a fixed order.
 * The reflective constructor is looked up once and cached for later calls.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Address>() {

    /**
     * Caches the reflective constructor; volatile lets other threads see a stored value, and a
     * race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Address>? = null

    /**
     * The key order fixes the indices that selectName returns, 0 for line1 through 6 for country.
     * The when branches and the mask bits depend on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "line1", "line2", "city", "state", "zip", "fullName", "country"
    )

    /**
     * Nullable String adapter, so an explicit JSON null sets the property to null and still counts
     * as present.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "line1"
    )

    override fun fromJson(reader: JsonReader): Address {
        var line1: String? = null
        var line2: String? = null
        var city: String? = null
        var state: String? = null
        var zip: String? = null
        var fullName: String? = null
        var country: String? = null
        // A cleared bit marks a property that was read; set bits take the constructor's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch clears the bit 1 shl its index, so line1 clears 0x1 and country
                // clears 0x40.
                0 -> {
                    line1 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    line2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    city = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    state = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    zip = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    fullName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    country = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values and leave the mask unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with its low seven bits cleared, meaning every key was read. If only country
        // is missing, mask0 is -128 or 0x40, which is -64, and the else path runs.
        if (mask0 == -128) {
            return Address(
                line1 = line1,
                line2 = line2,
                city = city,
                state = state,
                zip = zip,
                fullName = fullName,
                country = country)
        } else {
            // Looks up the defaults constructor, which takes the seven properties, an int mask and
            // a marker parameter, and stores it for later calls.
            val localConstructor: Constructor<Address> = this.constructorRef
                ?: Address::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // A set bit makes the constructor ignore the passed null and use the default. So a
            // missing country becomes "USA", while an explicit null country stays null.
            return localConstructor.newInstance(
                line1,
                line2,
                city,
                state,
                zip,
                fullName,
                country,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Address?) {
        if (value == null) {
            // A null Address throws rather than being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line1")
        stringAdapter.toJson(writer, value.line1)
        writer.name("line2")
        stringAdapter.toJson(writer, value.line2)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("zip")
        stringAdapter.toJson(writer, value.zip)
        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Address)"
}
