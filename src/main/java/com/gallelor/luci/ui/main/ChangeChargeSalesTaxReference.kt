/*
 * Adapts MainViewModel.changeChargeSalesTax into a two-argument function value, passing the order
 * and the tax flag straight through.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Order

internal class ChangeChargeSalesTaxReference(private val viewModel: MainViewModel) : (Order, Boolean) -> Unit {

	override fun invoke(order: Order, chargeSalesTax: Boolean) {
		viewModel.changeChargeSalesTax(
				order = order,
				chargeSalesTax = chargeSalesTax
		)
	}
}
