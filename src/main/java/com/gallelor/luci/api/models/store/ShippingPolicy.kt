/*
 * Non-nullable shipping policy: the same fields as NullableShippingPolicy, but with a
 * defaultShippingRate that is always present.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Address

data class ShippingPolicy(
  override val defaultShippingRate: Double,
  override val policy: String?,
  override val shipFromAddress: Address?,
) : NullableShippingPolicy(
  defaultShippingRate = defaultShippingRate,
  policy = policy,
  shipFromAddress = shipFromAddress,
)
