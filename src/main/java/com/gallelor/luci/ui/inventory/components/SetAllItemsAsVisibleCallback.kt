/*
 * Internal no-argument function that calls InventoryViewModel.setAllItemsAsVisible once per
 * invocation.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class SetAllItemsAsVisibleCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setAllItemsAsVisible()
    }
}
