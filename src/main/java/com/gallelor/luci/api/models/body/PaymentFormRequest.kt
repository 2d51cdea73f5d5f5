/*
 * Request body for a payment form: amount and address are required, while orderId, isCredit,
 * forPropayApplication and platform have defaults.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentFormRequest(
    val orderId: Int? = null,
    val amount: Double,
    val address: Address,
    val isCredit: Boolean = false,
    val forPropayApplication: Boolean = false,
    val platform: String = "Android"
)
