package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

/**
 * Shipping policy as the server sends it, where any field may be missing.
 */
@JsonClass(generateAdapter = true)
open class NullableShippingPolicy(
    open val defaultShippingRate: Double?,
    open val policy: String?,
    open val shipFromAddress: Address?,
)
