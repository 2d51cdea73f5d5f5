/*
 * Wraps one WholesaleOrders page under the single JSON key wholesaleOrders.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WholesalePage(val wholesaleOrders: WholesaleOrders)
