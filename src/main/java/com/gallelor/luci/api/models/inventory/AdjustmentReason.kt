/*
 * Pairs an integer value with a name string, and both are required.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdjustmentReason(val value: Int, val name: String)
