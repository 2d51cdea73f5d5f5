/*
 * Converts InvoiceRequest to and from JSON with Moshi, using one delegate adapter per property
 * type, each built once in the constructor. fromJson reads fields by name into locals and records
 * in mask0 which defaulted properties were present. It then builds the object either through the
 * plain constructor or through a defaults constructor found by reflection and cached in
 * constructorRef. toJson writes all three properties in a fixed order.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class InvoiceRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InvoiceRequest>() {
    /**
     * selectName returns an index into this list, so the branch numbers in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sendEmail", "paymentDueDate",
        "daysUntilPaymentIsDue")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "sendEmail")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "paymentDueDate")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "daysUntilPaymentIsDue")

    /**
     * The constructor is looked up on first use only; the lookup is not synchronized, so
     * concurrent first calls may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<InvoiceRequest>? = null

    public override fun fromJson(reader: JsonReader): InvoiceRequest {
        var sendEmail: Boolean? = false
        var paymentDueDate: String? = null
        var daysUntilPaymentIsDue: Int? = null
        // Bits of mask0 follow parameter positions, with bit 0 for sendEmail and bit 2 for
        // daysUntilPaymentIsDue; a bit still set tells the constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, which leaves the
                    // reader on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sendEmail = booleanAdapter.fromJson(reader)
                    if (sendEmail == null) {
                        throw Util.unexpectedNull("sendEmail", "sendEmail", reader)
                    }
                    // Clearing bit 0 marks sendEmail as supplied; a JSON null has already failed
                    // above instead of falling back to false.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    paymentDueDate = stringAdapter.fromJson(reader)
                    if (paymentDueDate == null) {
                        throw Util.unexpectedNull("paymentDueDate", "paymentDueDate", reader)
                    }
                }
                2 -> {
                    daysUntilPaymentIsDue = nullableIntAdapter.fromJson(reader)
                    // An explicit JSON null is accepted and still clears bit 2, which leaves the
                    // value null, the same as the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Reading both defaulted fields gives -1 & ~1 & ~4 = 0xfffffffa. If only paymentDueDate is
        // sent, mask0 stays -1 and the reflective path lets the constructor apply false and null.
        if (mask0 == 0xfffffffa.toInt()) {
            // All parameters with defaults were read, so the constructor can be called directly
            return InvoiceRequest(
                sendEmail = sendEmail!!,
                paymentDueDate = paymentDueDate ?: throw Util.missingProperty("paymentDueDate",
                    "paymentDueDate", reader),
                daysUntilPaymentIsDue = daysUntilPaymentIsDue
            )
        }

        // Reflectively invoke the synthetic constructor that handles default parameters
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<InvoiceRequest> = this.constructorRef ?:
                InvoiceRequest::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        String::class.java, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                it }
        // The trailing mask0 and null fill the mask and marker parameters; paymentDueDate has no
        // default, so it must be present on either path.
        return localConstructor.newInstance(
            sendEmail,
            paymentDueDate ?: throw Util.missingProperty("paymentDueDate", "paymentDueDate", reader),
            daysUntilPaymentIsDue,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: InvoiceRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sendEmail")
        booleanAdapter.toJson(writer, value_.sendEmail)
        writer.name("paymentDueDate")
        stringAdapter.toJson(writer, value_.paymentDueDate)
        writer.name("daysUntilPaymentIsDue")
        nullableIntAdapter.toJson(writer, value_.daysUntilPaymentIsDue)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact length of the built text: 21 characters of prefix, 14 of the
     * class name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("InvoiceRequest").append(')') }
}
