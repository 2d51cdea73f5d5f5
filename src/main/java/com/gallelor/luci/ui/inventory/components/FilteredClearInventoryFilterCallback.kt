/*
 * Forwards each no-argument call to InventoryViewModel.clearInventoryFilter, exposed as a public
 * function type.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredClearInventoryFilterCallback(private val viewModel: InventoryViewModel): () -> Unit {
    override fun invoke() = viewModel.clearInventoryFilter()
}
