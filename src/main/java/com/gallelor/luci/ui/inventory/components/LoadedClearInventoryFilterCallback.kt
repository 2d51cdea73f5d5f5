/*
 * Internal no-argument function that calls InventoryViewModel.clearInventoryFilter once per
 * invocation.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class LoadedClearInventoryFilterCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearInventoryFilter()
    }
}
