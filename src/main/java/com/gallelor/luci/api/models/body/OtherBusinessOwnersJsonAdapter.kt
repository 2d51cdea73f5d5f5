/*
 * Converts OtherBusinessOwners to and from a JSON object with Moshi, keyed by the four owner
 * property names. fromJson reads keys in any order and records in a bitmask which ones appeared.
 * It then builds the object with the plain constructor when all four are present. Otherwise it
 * uses a reflected constructor that fills each missing owner with InternalBusinessOwner(). toJson
 * writes all four keys in a fixed order, and one InternalBusinessOwner adapter serves every owner
 * field.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtherBusinessOwnersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OtherBusinessOwners>() {
    /**
     * selectName returns the position of a matching name in this list, so these positions must
     * stay in step with the when branches in fromJson: 0 is secondOwner and 3 is fifthOwner.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("secondOwner",
        "thirdOwner", "fourthOwner", "fifthOwner")

    /**
     * Shared by all four owner fields; the "secondOwner" argument labels the lookup in Moshi's
     * error messages.
     */
    private val internalBusinessOwnerAdapter: JsonAdapter<InternalBusinessOwner> =
        moshi.adapter(InternalBusinessOwner::class.java, emptySet(), "secondOwner")

    /**
     * Filled on the first partial payload so later ones skip getDeclaredConstructor; volatile so a
     * reference stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<OtherBusinessOwners>? = null
    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(OtherBusinessOwners)") }

    override fun fromJson(reader: JsonReader): OtherBusinessOwners {
        var secondOwner: InternalBusinessOwner? = null
        var thirdOwner: InternalBusinessOwner? = null
        var fourthOwner: InternalBusinessOwner? = null
        var fifthOwner: InternalBusinessOwner? = null
        // Every bit starts set, and each key that is read clears its own bit: 1, 2, 4 and 8 for
        // the second to fifth owner. A bit still set at the end means that owner takes its
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for an owner throws instead of falling back to the default, and
                    // a repeated key overwrites the earlier value.
                    secondOwner = internalBusinessOwnerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("secondOwner", "secondOwner", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    thirdOwner = internalBusinessOwnerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("thirdOwner", "thirdOwner", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    fourthOwner = internalBusinessOwnerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fourthOwner", "fourthOwner", reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    fifthOwner = internalBusinessOwnerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fifthOwner", "fifthOwner", reader)
                    mask = mask and (8.inv())
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the low four bits were all cleared, so every owner was read and none of
        // the casts below can meet null. For example, a payload with only secondOwner and
        // fifthOwner leaves -1 with bits 1 and 8 cleared, which is 0xfffffff6 and takes the else
        // branch.
        return if (mask == 0xfffffff0.toInt()) {
            OtherBusinessOwners(secondOwner as InternalBusinessOwner, thirdOwner as InternalBusinessOwner,
                fourthOwner as InternalBusinessOwner, fifthOwner as InternalBusinessOwner)
        } else {
            // This constructor takes the four owners, the Int mask and a marker; for each set bit
            // it ignores the null passed in and uses the declared default InternalBusinessOwner().
            val localConstructor: Constructor<OtherBusinessOwners> = constructorRef
                ?: OtherBusinessOwners::class.java.getDeclaredConstructor(InternalBusinessOwner::class.java,
                    InternalBusinessOwner::class.java, InternalBusinessOwner::class.java,
                    InternalBusinessOwner::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(secondOwner, thirdOwner, fourthOwner,
                fifthOwner, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: OtherBusinessOwners?) {
        // Null values are rejected here, so callers that may pass null must use nullSafe() on this
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("secondOwner")
        internalBusinessOwnerAdapter.toJson(writer, value.secondOwner)
        writer.name("thirdOwner")
        internalBusinessOwnerAdapter.toJson(writer, value.thirdOwner)
        writer.name("fourthOwner")
        internalBusinessOwnerAdapter.toJson(writer, value.fourthOwner)
        writer.name("fifthOwner")
        internalBusinessOwnerAdapter.toJson(writer, value.fifthOwner)
        writer.endObject()
    }
}
