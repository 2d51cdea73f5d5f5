/*
 * One taxed item: its order id, completion text, product name, wholesale amount and tax amount.
 */
package com.gallelor.luci.api.models.taxes

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersonalUseTaxes(
    val orderId: Int,
    val completed: String,
    val productName: String,
    val wholesaleAmount: Double,
    val taxAmount: Double
)
