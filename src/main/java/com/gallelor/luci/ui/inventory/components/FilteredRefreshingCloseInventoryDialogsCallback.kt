/*
 * Internal no-argument function that calls InventoryViewModel.closeInventoryDialogs once each time
 * it is invoked.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingCloseInventoryDialogsCallback(private val viewModel: InventoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.closeInventoryDialogs()
    }
}
