/*
 * Wraps the list of adjustment reasons under one required JSON key.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableAdjustmentReasons(val adjustmentReasons: List<AdjustmentReason>)
