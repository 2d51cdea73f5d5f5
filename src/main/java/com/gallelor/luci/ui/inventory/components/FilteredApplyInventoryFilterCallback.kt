/*
 * Forwards each call to InventoryViewModel.applyInventoryFilter; the expression body returns that
 * call's Unit result.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredApplyInventoryFilterCallback(private val viewModel: InventoryViewModel): () -> Unit {
    override fun invoke() = viewModel.applyInventoryFilter()
}
