/*
 * Forwards an item and a nullable item number to InventoryViewModel.setItemNumber; a null number
 * is passed through as null.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredSetItemNumberCallback(private val viewModel: InventoryViewModel): (InventoryItem, String?) -> Unit {
    override fun invoke(item: InventoryItem, itemNumber: String?) = viewModel.setItemNumber(item, itemNumber)
}
