/*
 * Internal one-argument function that hands the given InventoryItem to
 * InventoryViewModel.toggleVisibilityStatus each time it is invoked.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingToggleVisibilityStatusCallback(private val viewModel: InventoryViewModel) : (InventoryItem) -> Unit {
    override fun invoke(item: InventoryItem) {
        viewModel.toggleVisibilityStatus(item)
    }
}
