/*
 * Groups a customer id, line items, notes, shipping and fulfillment choices for a new order.
 * source defaults to Android, and the three nullable flags default to false, not null.
 */
package com.gallelor.luci.api.models.creation

import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderCreation(
    val storeCustomerId: Int,
    val lineItems: List<LineItem>,
    val notes: String?,
    val receiptNotes: String? = null,
    val sendInvoiceOnCreate: Boolean,
    val shippingInfo: ShippingInfo? = null,
    val source: String = "Android",
    val toBeShipped: Boolean? = false,
    val chargeTax: Boolean? = false,
    val freeShipping: Boolean? = false,
    val fulfillmentMethod: OrderFulfillmentMethod
)
