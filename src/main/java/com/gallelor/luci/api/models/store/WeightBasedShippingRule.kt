package com.gallelor.luci.api.models.store

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ruleId is nullable and defaults to null, so a rule can be built without an id.
 */
@JsonClass(generateAdapter = true)
data class WeightBasedShippingRule(
    val shippingAmount: Double,
    val minimumWeightInOunces: Int,
    @Json(name = "id") val ruleId: Int? = null,
) {
    // Minimum weight split into whole pounds and leftover ounces
    @Transient
    val pounds: Int = minimumWeightInOunces / 16

    /**
     * Example: 40 ounces gives 2 pounds and 8 remaining ounces.
     */
    @Transient
    val remainingOunces: Int = (minimumWeightInOunces - pounds * 16).coerceAtLeast(0)

    /**
     * Computed on each access, not stored.
     */
    fun isMinimumWeightZero(): Boolean = minimumWeightInOunces == 0

    companion object
}
