package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Order

/**
 * Function object that forwards an order and whether to charge sales tax on it to the view model.
 */
internal class ChangeChargeSalesTaxReference(private val viewModel: MainViewModel) : (Order, Boolean) -> Unit {

	override fun invoke(p0: Order, p1: Boolean) {
		viewModel.changeChargeSalesTax(
				order = p0,
				chargeSalesTax = p1
		)
	}
}
