/*
 * Adapts the view model's free-shipping update into an (Order, Boolean) callback that callers can
 * hold as a plain function.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Order

class FreeShippingOrderUpdater(private val viewModel: MainViewModel) :
    (Order, Boolean) -> Unit {
    override fun invoke(order: Order, isFreeShipping: Boolean) {
        viewModel.updateFreeShippingOnCreatedOrder(order, isFreeShipping)
    }
}
