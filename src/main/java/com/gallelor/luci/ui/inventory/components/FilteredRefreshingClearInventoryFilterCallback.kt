/*
 * Calls InventoryViewModel.clearInventoryFilter once per invocation; the surrounding run block
 * adds no scope or behaviour of its own.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingClearInventoryFilterCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        run {
            viewModel.clearInventoryFilter()
        }
    }
}
