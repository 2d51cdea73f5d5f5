/*
 * Recreates the given order through the view model, passing null for the in-stock-only choice.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order

internal class RecreateOrderAction(
	private val order: Order,
	private val fragment: OrderDetailFragment,
) : () -> Unit {
	override fun invoke() {
		fragment.viewModel.recreateOrder(order.orderId, null)
	}
}
