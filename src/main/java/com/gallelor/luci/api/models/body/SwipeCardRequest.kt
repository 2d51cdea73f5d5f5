/*
 * Request body with ksn and mag strings; requestId and utcOffsetInMinutes are computed per
 * instance when omitted, and nullable overrideAmount defaults to 0.0.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.generateUuid
import com.gallelor.luci.utils.currentUtcOffsetInMinutes
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SwipeCardRequest(
    val ksn: String,
    val mag: String,
    val requestId: String = generateUuid(),
    val overrideAmount: Double? = 0.0,
    val utcOffsetInMinutes: Int = currentUtcOffsetInMinutes()
)
