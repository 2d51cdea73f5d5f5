/*
 * Maps PaymentResponse to and from a JSON object with a single paymentId key, using Moshi's Int
 * adapter. paymentId has no default, so this adapter needs no bitmask or reflected constructor.
 * fromJson reads the key, skips any others, and fails if the value is null or absent.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paymentId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "paymentId")

    override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(PaymentResponse)") }

    override fun fromJson(reader: JsonReader): PaymentResponse {
        // Stays null if the key never appears, which triggers missingProperty below; a JSON null
        // instead throws unexpectedNull when it is read.
        var paymentId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paymentId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("paymentId", "paymentId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentResponse(paymentId ?: throw Util.missingProperty("paymentId", "paymentId",
            reader))
    }

    override fun toJson(writer: JsonWriter, value: PaymentResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paymentId")
        intAdapter.toJson(writer, value.paymentId)
        writer.endObject()
    }
}
