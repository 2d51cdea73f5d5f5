package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingRules(
  val freeShippingRule: FreeShippingRule? = null,
  val weightBasedShippingRules: List<WeightBasedShippingRule> = emptyList(),
  val zeroWeightAndUpShippingRule: ZeroWeightAndUpShippingRule? = null,
  val pickupPolicy: PickupPolicy? = null,
) {
  /**
   * True if a non-zero zero weight & up rule is set and any enabled free
   * shipping rule has a non-zero minimum order total.
   */
  @Suppress("MagicNumber")
  val hasValidFreeShipping: Boolean =
    (
      zeroWeightAndUpShippingRule != null &&
        zeroWeightAndUpShippingRule.shippingAmount != 0.0 &&
        (
          freeShippingRule == null || !freeShippingRule.allowFreeShipping ||
            (freeShippingRule.minimumOrderTotal != 0.0 && freeShippingRule.minimumOrderTotal != null)
          )
    )

  /**
   * True if there is no valid free shipping and a zero weight & up,
   * weight based or free shipping rule is configured.
   */
  val isConfigured: Boolean =
    // we do not have a valid free shipping value
    !hasValidFreeShipping &&
      // we have configured our shipping zero weight & up rule
      (zeroWeightAndUpShippingRule != null ||
        // or configured additional weight based shipping rules
        weightBasedShippingRules.isNotEmpty() ||
        // or have a (not even valid) free shipping config
        freeShippingRule != null)

  /**
   * Always starts with a rule at maximumWeight 0 holding the zero weight & up amount, or 0.0 when
   * none is set; for example an amount of 5.0 plus two weight rules gives three entries with 5.0
   * first.
   */
  val weightBasedRulesWithFallback: List<WeightBasedShippingRule>
    get() {
      val zeroWeightAndUpWithFallback =
        WeightBasedShippingRule(
          // if no weight & up rule value return 0
          shippingAmount = zeroWeightAndUpShippingRule?.shippingAmount ?: 0.0,
          minimumWeightInOunces = 0,
        )
      return listOf(zeroWeightAndUpWithFallback) + weightBasedShippingRules
    }
}
