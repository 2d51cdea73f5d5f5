/*
 * Holds a payment token and an optional billing address; when they are omitted, requestId and
 * utcOffsetInMinutes come from generateUuid and currentUtcOffsetInMinutes at construction.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.generateUuid
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.utils.currentUtcOffsetInMinutes
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManualCardRequest(
    val paymentToken: String,
    val billingAddress: Address?,
    val requestId: String = generateUuid(),
    val utcOffsetInMinutes: Int = currentUtcOffsetInMinutes(),
)
