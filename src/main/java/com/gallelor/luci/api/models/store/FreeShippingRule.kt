/*
 * Says whether free shipping is allowed, with an optional minimum order total.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreeShippingRule(
    val allowFreeShipping: Boolean,
    val minimumOrderTotal: Double? = null
)
