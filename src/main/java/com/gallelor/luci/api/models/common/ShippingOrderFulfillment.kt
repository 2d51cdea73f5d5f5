/*
 * Shipping details of one order fulfillment, read and written as JSON through Moshi; only the two
 * addresses and trackingNumber have defaults, all null.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingOrderFulfillment(
    val shipToAddress: Address? = null,

    val freeShipping: Boolean,

    val shipFromAddress: Address? = null,

    val trackingNumber: String? = null,

    val isShipped: Boolean,

    val shippedDate: String?,

    val shippingProviderId: Int?,

    val carrierName: String?

)
