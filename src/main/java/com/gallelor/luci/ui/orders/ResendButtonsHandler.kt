/*
 * Handles the resend layout's buttons: positive shows loading and then returns the order, negative
 * resends the receipt, and the default button is ignored.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order

internal class ResendButtonsHandler(
	private val order: Order,
	private val fragment: OrderDetailFragment,
) : (Buttons) -> Unit {
	override fun invoke(buttons: Buttons) {
		when (buttons) {
			Buttons.positive -> {
				fragment.setLoading(true)
				fragment.viewModel.returnOrder(order)
			}
			Buttons.negative -> {
				fragment.resendReceipt()
			}
			else -> {}
		}
	}
}
