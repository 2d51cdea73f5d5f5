/*
 * Check request body; requestId and UTC offset are filled at construction, so copy() keeps them
 * unless passed.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.generateUuid
import com.gallelor.luci.utils.currentUtcOffsetInMinutes
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckRequest(
    val checkNumber: String,
    val requestId: String = generateUuid(),
    val utcOffsetInMinutes: Int = currentUtcOffsetInMinutes(),
)
