/*
 * Wraps the view model's shipped-status update as a function value, passing the order, delivery
 * flag, courier name and tracking number through unchanged.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.ui.main.MainViewModel

internal class ShippedOrderStatusFunction(
	private val model: MainViewModel,
) : (Order, Boolean, String, String) -> Unit {
	override operator fun invoke(order: Order, isDelivery: Boolean, courierName: String, trackingNumber: String) {
		model.updateShippedOrderStatus(order, isDelivery, courierName, trackingNumber)
	}
}
