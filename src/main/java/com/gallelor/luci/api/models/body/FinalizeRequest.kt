/*
 * Holds optional billing and shipping addresses plus a UTC offset in minutes, which defaults to
 * currentUtcOffsetInMinutes() when not given.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.utils.currentUtcOffsetInMinutes
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FinalizeRequest(
    val billingAddress: Address? = null,
    val shippingAddress: Address? = null,
    val utcOffsetInMinutes: Int = currentUtcOffsetInMinutes()
)
