/*
 * Reads and writes PaymentFormRequest as JSON through Moshi, using one adapter per property type.
 * fromJson collects each key into a nullable local and tracks in a bitmask which defaulted
 * properties were seen. It also requires that amount and address are present. It then calls either
 * the primary constructor or a cached reflected constructor that fills in defaults. toJson writes
 * all six properties in declaration order.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentFormRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentFormRequest>() {
    /**
     * The order must match the when branches, from 0 for orderId to 5 for platform; each defaulted
     * property's mask bit is 1 shifted left by its index here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderId",
        "amount", "address", "isCredit", "forPropayApplication", "platform")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "orderId")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "amount")

    private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java,
        emptySet(), "address")

    /**
     * Shared by isCredit and forPropayApplication.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isCredit")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "platform")

    @Volatile
    private var constructorRef: Constructor<PaymentFormRequest>? = null
    override fun toString(): String =
        buildString(40) { append("GeneratedJsonAdapter(PaymentFormRequest)") }

    override fun fromJson(reader: JsonReader): PaymentFormRequest {
        var orderId: Int? = null
        var amount: Double? = null
        var address: Address? = null
        // These start as false, but when their bits stay set the reflective path below ignores
        // them, so the declared default decides.
        var isCredit: Boolean? = false
        var forPropayApplication: Boolean? = false
        var platform: String? = null
        // Only orderId (1), isCredit (8), forPropayApplication (16) and platform (32) clear bits.
        // amount and address have no defaults, so bits 2 and 4 are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check here: an explicit JSON null is accepted for orderId
                    // and still counts as present.
                    orderId = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                // amount and address throw on an explicit null here, and throw missingProperty
                // below when the key is absent.
                1 -> amount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amount", "amount", reader)
                2 -> address = addressAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("address", "address", reader)
                3 -> {
                    isCredit = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCredit", "isCredit", reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    forPropayApplication = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("forPropayApplication",
                            "forPropayApplication", reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    platform = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)
                    mask = mask and (32.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc6 is -1 with bits 1, 8, 16 and 32 cleared, which means all four defaulted keys
        // were read. For example, a body with only amount and address leaves mask at -1, so the
        // else branch supplies false, false and "Android".
        return if (mask == 0xffffffc6.toInt()) {
            PaymentFormRequest(orderId, amount ?: throw Util.missingProperty("amount",
                "amount", reader), address ?: throw Util.missingProperty("address", "address",
                reader), isCredit as Boolean, forPropayApplication as Boolean, platform as String)
        } else {
            // The parameter types must match the declared constructor order exactly, followed by
            // the Int mask and the marker. Changing the data class's parameters needs the same
            // change here and in the mask constant above.
            val localConstructor: Constructor<PaymentFormRequest> = constructorRef ?:
            PaymentFormRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Double::class.javaPrimitiveType, Address::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // amount and address are checked here too, so a missing one fails whichever branch
            // runs. platform may be null here because its set bit makes the constructor use
            // "Android".
            localConstructor.newInstance(orderId, amount ?: throw Util.missingProperty("amount",
                "amount", reader), address ?: throw Util.missingProperty("address", "address",
                reader), isCredit, forPropayApplication, platform, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PaymentFormRequest?) {
        // Null values are rejected; callers that may pass null need nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        // orderId is written even when it is null; whether a JSON null is emitted depends on the
        // writer's settings.
        nullableIntAdapter.toJson(writer, value.orderId)
        writer.name("amount")
        doubleAdapter.toJson(writer, value.amount)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("isCredit")
        booleanAdapter.toJson(writer, value.isCredit)
        writer.name("forPropayApplication")
        booleanAdapter.toJson(writer, value.forPropayApplication)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.endObject()
    }
}
