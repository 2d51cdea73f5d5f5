/*
 * Holds one cash or check order's totals, tax and customer data, with a nested payment method,
 * decoded by Moshi.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CashOrCheckTaxes(
    val orderId: Int,
    val orderTotal: Double,
    val completed: String,
    val salesTaxAmount: Double,
    val customerName: String,
    val isReturnOrder: Boolean,
    val paymentMethod: PaymentMethod
)
