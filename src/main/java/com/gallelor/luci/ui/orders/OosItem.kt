package com.gallelor.luci.ui.orders

/**
 * One out-of-stock line of an order offered for recreating, as the recreate sheet lists it.
 */
data class OosItem(
    val name: String,
    val isFree: Boolean,
    val qtyOnOrder: Int,
    val qtyOnHand: Int,
    val itemNo: String?,
    val sku: String,
    val msrp: Double,
    val imageUrl: String?,
)
