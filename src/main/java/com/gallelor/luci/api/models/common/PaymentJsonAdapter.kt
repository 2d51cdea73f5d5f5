/*
 * Converts JSON to and from Payment with Moshi. Twelve keys map to twelve fields through four
 * shared adapters: one for the Int id, one for the Double amount, and a non-null and a nullable
 * String adapter, chosen by whether the field may be null. fromJson stores each key in a local
 * variable, then after the object closes requires the five non-nullable fields and builds the
 * payment. toJson writes all twelve keys in declaration order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentJsonAdapter(moshi: Moshi) : JsonAdapter<Payment>() {
    /**
     * Index order here must match the when cases in fromJson: for example, index 9 is
     * cashTendered, 10 is changeDue and 11 is cardType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paymentId", "paymentType",
            "label", "amount", "maskedCreditCard", "authCode", "merchantId", "signatureUrl",
            "entryMethod", "cashTendered", "changeDue", "cardType")

    private val paymentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "paymentId")

    /**
     * Used for paymentType, cashTendered and changeDue; a JSON null for any of them throws instead
     * of being stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "paymentType")

    /**
     * Shared by the seven optional string fields: label, maskedCreditCard, authCode, merchantId,
     * signatureUrl, entryMethod and cardType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "label")

    /**
     * amount uses Moshi's Double adapter, so a JSON number such as 12 is read as 12.0.
     */
    private val amountAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "amount")

    /**
     * 29 equals 21 prefix characters, 7 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Payment").append(')')
    }

    override fun fromJson(reader: JsonReader): Payment {
        var paymentId: Int? = null
        var paymentType: String? = null
        var label: String? = null
        var amount: Double? = null
        var maskedCreditCard: String? = null
        var authCode: String? = null
        var merchantId: String? = null
        var signatureUrl: String? = null
        var entryMethod: String? = null
        var cashTendered: String? = null
        var changeDue: String? = null
        var cardType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping the name and then the value moves the reader past an unrecognised
                    // key and its whole value, even a nested object.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    paymentId = paymentIdAdapter.fromJson(reader)
                    if (paymentId == null) {
                        throw Util.unexpectedNull("paymentId", "paymentId", reader)
                    }
                }
                1 -> {
                    paymentType = stringAdapter.fromJson(reader)
                    if (paymentType == null) {
                        throw Util.unexpectedNull("paymentType", "paymentType", reader)
                    }
                }
                // Optional fields treat a JSON null and an absent key alike and stay null without
                // any check.
                2 -> label = nullableStringAdapter.fromJson(reader)
                3 -> {
                    amount = amountAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                4 -> maskedCreditCard = nullableStringAdapter.fromJson(reader)
                5 -> authCode = nullableStringAdapter.fromJson(reader)
                6 -> merchantId = nullableStringAdapter.fromJson(reader)
                7 -> signatureUrl = nullableStringAdapter.fromJson(reader)
                8 -> entryMethod = nullableStringAdapter.fromJson(reader)
                9 -> {
                    // cashTendered and changeDue are stored as strings, while amount is a Double;
                    // a null for either throws here rather than at the missing-property checks
                    // below.
                    cashTendered = stringAdapter.fromJson(reader)
                    if (cashTendered == null) {
                        throw Util.unexpectedNull("cashTendered", "cashTendered", reader)
                    }
                }
                10 -> {
                    changeDue = stringAdapter.fromJson(reader)
                    if (changeDue == null) {
                        throw Util.unexpectedNull("changeDue", "changeDue", reader)
                    }
                }
                11 -> cardType = nullableStringAdapter.fromJson(reader)
            // Unknown name, skip it.
            }
        }
        reader.endObject()
        // These checks only cover keys that never appeared; a repeated key keeps the last value
        // read, so two amount entries of 5 and 7 give 7.
        if (paymentId == null) {
            throw Util.missingProperty("paymentId", "paymentId", reader)
        }
        if (paymentType == null) {
            throw Util.missingProperty("paymentType", "paymentType", reader)
        }
        if (amount == null) {
            throw Util.missingProperty("amount", "amount", reader)
        }
        if (cashTendered == null) {
            throw Util.missingProperty("cashTendered", "cashTendered", reader)
        }
        if (changeDue == null) {
            throw Util.missingProperty("changeDue", "changeDue", reader)
        }
        return Payment(
                paymentId = paymentId,
                paymentType = paymentType,
                label = label,
                amount = amount,
                maskedCreditCard = maskedCreditCard,
                authCode = authCode,
                merchantId = merchantId,
                signatureUrl = signatureUrl,
                entryMethod = entryMethod,
                cashTendered = cashTendered,
                changeDue = changeDue,
                cardType = cardType
        )
    }

    override fun toJson(writer: JsonWriter, value: Payment?) {
        // Wrapping this adapter with nullSafe() writes a JSON null for a null payment instead of
        // reaching this throw.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("paymentId")
        paymentIdAdapter.toJson(writer, value.paymentId)
        writer.name("paymentType")
        stringAdapter.toJson(writer, value.paymentType)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.name("maskedCreditCard")
        nullableStringAdapter.toJson(writer, value.maskedCreditCard)
        writer.name("authCode")
        nullableStringAdapter.toJson(writer, value.authCode)
        writer.name("merchantId")
        nullableStringAdapter.toJson(writer, value.merchantId)
        writer.name("signatureUrl")
        nullableStringAdapter.toJson(writer, value.signatureUrl)
        writer.name("entryMethod")
        nullableStringAdapter.toJson(writer, value.entryMethod)
        writer.name("cashTendered")
        stringAdapter.toJson(writer, value.cashTendered)
        writer.name("changeDue")
        stringAdapter.toJson(writer, value.changeDue)
        writer.name("cardType")
        nullableStringAdapter.toJson(writer, value.cardType)
        writer.endObject()
    }
}
