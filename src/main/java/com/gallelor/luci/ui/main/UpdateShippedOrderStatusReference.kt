/*
 * Wraps the view model as a four-argument callback, so the shipped status, carrier and tracking
 * number reach updateShippedOrderStatus in the same order.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Order

class UpdateShippedOrderStatusReference(
    private val viewModel: MainViewModel
) : (
    ((Order, Boolean, String, String) -> Unit)
    ) {

    override fun invoke(order: Order, isShipped: Boolean, carrier: String, trackingNumber: String) {
        viewModel.updateShippedOrderStatus(order, isShipped, carrier, trackingNumber)
    }
}
