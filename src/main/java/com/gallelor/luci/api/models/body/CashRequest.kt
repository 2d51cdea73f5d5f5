/*
 * A request body carrying only defaults: each instance built without arguments gets a new random
 * requestId and the current UTC offset.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.generateUuid
import com.gallelor.luci.utils.currentUtcOffsetInMinutes
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CashRequest(
    val requestId: String = generateUuid(),
    val utcOffsetInMinutes: Int = currentUtcOffsetInMinutes(),
)
