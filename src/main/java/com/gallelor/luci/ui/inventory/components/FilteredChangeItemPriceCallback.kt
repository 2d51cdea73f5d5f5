/*
 * Forwards an item and a Double price to InventoryViewModel.changeItemPrice; no rounding or
 * validation happens in this class.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredChangeItemPriceCallback(private val viewModel: InventoryViewModel): (InventoryItem, Double) -> Unit {
    override fun invoke(item: InventoryItem, price: Double) = viewModel.changeItemPrice(item, price)
}
