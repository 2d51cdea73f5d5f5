/*
 * Forwards an item and a signed Int adjustment to InventoryViewModel.adjustQuantity; the value is
 * passed unchanged, with no range check here.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredRefreshingAdjustQuantityCallback(private val viewModel: InventoryViewModel): (InventoryItem, Int) -> Unit {
    override fun invoke(item: InventoryItem, adjustment: Int) = viewModel.adjustQuantity(item, adjustment)
}
