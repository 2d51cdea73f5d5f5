/*
 * Holds an order record with its line items, return links and money totals. Its adapter lets the
 * nullable fields be absent or null, and requires all the others.
 */
package com.gallelor.luci.api.models.returns

import com.gallelor.luci.api.models.common.LineItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderReturn(
    val id: Int,
    val status: String,
    val lineItems: List<LineItem>,
    val returnedOrderId: Int,
    val isReturnOrder: Boolean,
    val returnOrderCount: Int,
    val created: String,
    val cancelled: String?,
    val notes: String?,
    val orderTotal: Double,
    val shippingTaxAmount: Double?,
    val shippingAmount: Double?,
    val salesTaxAmount: Double?,
    val useTaxAmount: Double?,
    val lineItemSubtotal: Double?
)
