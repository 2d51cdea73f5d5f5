/*
 * Adapts MainViewModel.addItemsToExistingOrder into a function value that takes a
 * product-to-quantity map and passes it on unchanged.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.models.common.Product

internal class AddItemsToExistingOrderReference(private val viewModel: MainViewModel) : (Map<Product, Int>) -> Unit {

	override fun invoke(items: Map<Product, Int>) {
		viewModel.addItemsToExistingOrder(
				items
		)
	}
}
