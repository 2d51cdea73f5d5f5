package com.gallelor.luci.model.orders

/**
 * Price and amount are stored separately from orders rather than computed from the list.
 */
data class OrdersInfo(
    val orders: List<Order>,
    val price: Double,
    val amount: Int
)
