/*
 * Wraps the view model's loadMoreInventory call as a reusable no-argument callback.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class LoadMoreInventoryCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadMoreInventory()
    }

}
