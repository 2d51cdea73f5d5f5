/*
 * Holds the three required integer ids sent to update a point of sale.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePointOfSaleRequest(
    val tenantId: Int,
    val storeId: Int,
    val orderId: Int
)
