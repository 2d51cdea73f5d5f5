/*
 * Exposes InventoryViewModel.applyInventoryFilter as a no-argument function; each invocation makes
 * exactly one call to it.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class ApplyInventoryFilterCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.applyInventoryFilter()
    }
}
