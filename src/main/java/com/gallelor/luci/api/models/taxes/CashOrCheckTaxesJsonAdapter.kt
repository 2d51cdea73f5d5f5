/*
 * Reads and writes CashOrCheckTaxes as a JSON object with seven keys named after its properties.
 * fromJson accepts the keys in any order and decodes each into a nullable local slot with the
 * adapter for its type. It builds the object only after endObject, so every key must be present.
 * toJson writes all seven keys back in a fixed order. The delegate adapters are fetched from Moshi
 * once, when this adapter is constructed.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CashOrCheckTaxesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CashOrCheckTaxes>() {
    /**
     * Each name's position is the index that the when in fromJson switches on, so reordering this
     * list means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderId",
            "orderTotal", "completed", "salesTaxAmount", "customerName", "isReturnOrder",
            "paymentMethod")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "orderId")

    /**
     * One adapter serves both orderTotal and salesTaxAmount; the field name passed here labels
     * lookup errors, not which key it reads.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "orderTotal")

    /**
     * Likewise shared by completed and customerName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "completed")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isReturnOrder")

    /**
     * Resolved from moshi, so the nested paymentMethod object is read by whichever adapter that
     * Moshi instance holds for PaymentMethod.
     */
    private val paymentMethodAdapter: JsonAdapter<PaymentMethod> =
            moshi.adapter(PaymentMethod::class.java, emptySet(), "paymentMethod")

    override fun fromJson(reader: JsonReader): CashOrCheckTaxes {
        var orderId: Int? = null
        var orderTotal: Double? = null
        var completed: String? = null
        var salesTaxAmount: Double? = null
        var customerName: String? = null
        var isReturnOrder: Boolean? = null
        var paymentMethod: PaymentMethod? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws a JsonDataException naming the key; a key seen
                // twice keeps its last value.
                0 -> orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                        "orderId", reader)
                1 -> orderTotal = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("orderTotal", "orderTotal", reader)
                2 -> completed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completed",
                        "completed", reader)
                3 -> salesTaxAmount = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("salesTaxAmount", "salesTaxAmount", reader)
                4 -> customerName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("customerName", "customerName", reader)
                5 -> isReturnOrder = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isReturnOrder", "isReturnOrder", reader)
                6 -> paymentMethod = paymentMethodAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the whole value, including nested objects or arrays, so an unknown
                    // key with a nested value does not upset parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its slot null and throws here; for example, JSON lacking only
        // customerName still fails.
        return CashOrCheckTaxes(
                orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
                orderTotal = orderTotal ?: throw Util.missingProperty("orderTotal", "orderTotal", reader),
                completed = completed ?: throw Util.missingProperty("completed", "completed", reader),
                salesTaxAmount = salesTaxAmount ?: throw Util.missingProperty("salesTaxAmount", "salesTaxAmount", reader),
                customerName = customerName ?: throw Util.missingProperty("customerName", "customerName", reader),
                isReturnOrder = isReturnOrder ?: throw Util.missingProperty("isReturnOrder", "isReturnOrder", reader),
                paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod", "paymentMethod", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CashOrCheckTaxes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        intAdapter.toJson(writer, value_.orderId)
        writer.name("orderTotal")
        doubleAdapter.toJson(writer, value_.orderTotal)
        writer.name("completed")
        stringAdapter.toJson(writer, value_.completed)
        writer.name("salesTaxAmount")
        doubleAdapter.toJson(writer, value_.salesTaxAmount)
        writer.name("customerName")
        stringAdapter.toJson(writer, value_.customerName)
        writer.name("isReturnOrder")
        booleanAdapter.toJson(writer, value_.isReturnOrder)
        writer.name("paymentMethod")
        paymentMethodAdapter.toJson(writer, value_.paymentMethod)
        writer.endObject()
    }

    /**
     * 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CashOrCheckTaxes").append(')') }
}
