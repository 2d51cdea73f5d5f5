/*
 * Moshi reads a NullableShippingPolicy and turns it into a ShippingPolicy. A missing rate becomes
 * 0.0, and a ship-from address with no fields set becomes null. Writing returns the policy
 * unchanged as its supertype, so Moshi serializes it through the NullableShippingPolicy adapter.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ShippingPolicyAdapter {
  @FromJson
  fun fromJson(policy: NullableShippingPolicy): ShippingPolicy {
    val nonNullPolicy = ShippingPolicy(
      defaultShippingRate = policy.defaultShippingRate ?: 0.0,
      policy = policy.policy,
      shipFromAddress = policy.shipFromAddress,
    )
    // An address whose fields are all null is replaced by null
    nonNullPolicy.shipFromAddress?.let { address ->
      val isAddressMostlyNull = listOf(
        address.line1,
        address.line2,
        address.state,
        address.city,
        address.zip,
        address.fullName,
        address.country,
      ).all { it == null }

      if (isAddressMostlyNull) {
        return nonNullPolicy.copy(shipFromAddress = null)
      }
    }

    return nonNullPolicy
  }

  @ToJson
  fun toJson(policy: ShippingPolicy?): NullableShippingPolicy? {
    return policy
  }
}
