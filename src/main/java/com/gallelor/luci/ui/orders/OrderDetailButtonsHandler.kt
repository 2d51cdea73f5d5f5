/*
 * Routes order-detail buttons: positive opens shipping fulfillment options anchored to the
 * positive button, negative shows loading and returns the order, and default resends the receipt.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order

internal class OrderDetailButtonsHandler(
	private val order: Order,
	private val fragment: OrderDetailFragment,
) : (Buttons) -> Unit {
	override fun invoke(buttons: Buttons) {
		when (buttons) {
			Buttons.positive -> fragment.showShippingFulfillmentOptions(
				fragment.binding.positiveButton,
				fragment.viewModel::updateShippingFulfillment,
				null,
				null,
			)
			Buttons.negative -> {
				fragment.setLoading(true)
				fragment.viewModel.returnOrder(order)
			}
			Buttons.default -> fragment.resendReceipt()
		}
	}
}
