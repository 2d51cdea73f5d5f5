package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.ui.inventory.InventoryViewModel

/**
 * Forwards both arguments unchanged to the view model, including a null item number.
 */
class FilteredSetItemNumberCallback(private val viewModel: InventoryViewModel): (InventoryItem, String?) -> Unit {
    override fun invoke(p1: InventoryItem, p2: String?) = viewModel.setItemNumber(p1, p2)
}
