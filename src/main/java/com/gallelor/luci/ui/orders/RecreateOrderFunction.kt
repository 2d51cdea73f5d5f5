/*
 * Wraps the view model's recreateOrder as a function value and forwards both arguments unchanged.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.ui.main.MainViewModel

internal class RecreateOrderFunction(
	private val model: MainViewModel,
) : (Int, Boolean?) -> Unit {
	override operator fun invoke(orderId: Int, onlyIfInStock: Boolean?) {
		model.recreateOrder(orderId, onlyIfInStock)
	}
}
