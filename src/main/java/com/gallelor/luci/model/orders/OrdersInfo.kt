/*
 * Bundles a list of orders with a price and an integer amount.
 */
package com.gallelor.luci.model.orders

import com.gallelor.luci.api.models.common.Order

data class OrdersInfo(
    val orders: List<Order>,
    val price: Double,
    val amount: Int
)
