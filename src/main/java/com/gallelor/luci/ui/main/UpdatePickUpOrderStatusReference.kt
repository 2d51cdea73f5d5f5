/*
 * Wraps the view model as an (Order, Boolean) callback that forwards each call unchanged to
 * updatePickUpOrderStatus.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Order

class UpdatePickUpOrderStatusReference(
    private val viewModel: MainViewModel
) : (
    (Order, Boolean) -> Unit
) {

    override fun invoke(order: Order, orderPickedUp: Boolean) {
        viewModel.updatePickUpOrderStatus(order, orderPickedUp)
    }
}
