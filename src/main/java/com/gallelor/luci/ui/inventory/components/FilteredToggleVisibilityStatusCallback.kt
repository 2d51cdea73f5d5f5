/*
 * Public one-argument function that hands the given InventoryItem to
 * InventoryViewModel.toggleVisibilityStatus on each call and keeps no state.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredToggleVisibilityStatusCallback(private val viewModel: InventoryViewModel): (InventoryItem) -> Unit {
    override fun invoke(item: InventoryItem) = viewModel.toggleVisibilityStatus(item)
}
