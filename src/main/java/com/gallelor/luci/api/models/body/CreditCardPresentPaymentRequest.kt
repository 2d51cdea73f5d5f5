package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.generateUuid
import com.gallelor.luci.utils.currentUtcOffsetInMinutes
import com.squareup.moshi.JsonClass

/**
 * payload is the card reader's EMV transaction result, passed on unchanged.
 */
@JsonClass(generateAdapter = true)
data class CreditCardPresentPaymentRequest(
    val payload: String,
    val requestId: String = generateUuid(),
    val utcOffsetInMinutes: Int = currentUtcOffsetInMinutes(),
)
