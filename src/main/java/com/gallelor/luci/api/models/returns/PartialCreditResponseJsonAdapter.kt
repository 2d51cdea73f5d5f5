/*
 * Maps PartialCreditResponse to and from a JSON object holding two required numbers, both read
 * through one primitive Double adapter. fromJson gathers the values in any key order, ignores
 * extra keys, and throws if either amount is null or absent. toJson always writes both keys, cash
 * first.
 */
package com.gallelor.luci.api.models.returns

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PartialCreditResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PartialCreditResponse>() {

    /**
     * customerCashRefund is branch 0 and customerRefundedCardAmount is branch 1 in the when below,
     * so this order must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customerCashRefund", "customerRefundedCardAmount")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "customerCashRefund")

    override fun fromJson(reader: JsonReader): PartialCreditResponse {
        // Null means not yet seen. For example, {"customerCashRefund": 5.0} leaves the second
        // local null, so the build step throws missingProperty for customerRefundedCardAmount.
        var customerCashRefund: Double? = null
        var customerRefundedCardAmount: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either amount is rejected at once, and a repeated key keeps only
                // its last value.
                0 -> customerCashRefund = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customerCashRefund", "customerCashRefund", reader)
                1 -> customerRefundedCardAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customerRefundedCardAmount", "customerRefundedCardAmount", reader)
                -1 -> {
                    // Unknown keys are consumed whole, whatever the shape of their value, so the
                    // loop can move on to the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PartialCreditResponse(
                customerCashRefund = customerCashRefund ?: throw Util.missingProperty(
                        "customerCashRefund", "customerCashRefund", reader),
                customerRefundedCardAmount = customerRefundedCardAmount ?: throw Util.missingProperty(
                        "customerRefundedCardAmount", "customerRefundedCardAmount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PartialCreditResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customerCashRefund")
        doubleAdapter.toJson(writer, value_.customerCashRefund)
        writer.name("customerRefundedCardAmount")
        doubleAdapter.toJson(writer, value_.customerRefundedCardAmount)
        writer.endObject()
    }

    /**
     * 43 is 21 for the prefix, 21 for PartialCreditResponse and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PartialCreditResponse").append(')')
    }
}
