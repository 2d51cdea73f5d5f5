/*
 * Holds one payment: id, type, amount, cashTendered and changeDue are required, while the label,
 * card, signature and entry details are optional.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Payment(
    val paymentId: Int,
    val paymentType: String,
    val label: String?,
    val amount: Double,
    val maskedCreditCard: String?,
    val authCode: String?,
    val merchantId: String?,
    val signatureUrl: String?,
    val entryMethod: String?,
    val cashTendered: String,
    val changeDue: String,
    val cardType: String?,
)
