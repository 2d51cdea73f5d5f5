/*
 * Wraps the view model's fulfillment update as an (Order, OrderFulfillmentMethod) callback so
 * callers can take it as a plain function.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod

class OrderFulfillmentUpdater(private val viewModel: MainViewModel) :
    (Order, OrderFulfillmentMethod) -> Unit {
    override fun invoke(order: Order, fulfillmentMethod: OrderFulfillmentMethod) {
        viewModel.updateOrderFulfillment(order, fulfillmentMethod)
    }
}
