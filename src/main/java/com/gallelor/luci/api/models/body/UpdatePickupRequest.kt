/*
 * Groups tenant, store and order ids with an UpdateOrderRequest body; it carries no @JsonClass
 * annotation.
 */
package com.gallelor.luci.api.models.body

data class UpdatePickupRequest(
    val tenantId: Int,
    val storeId: Int,
    val orderId: Int,
    val bodyval: UpdateOrderRequest
)
