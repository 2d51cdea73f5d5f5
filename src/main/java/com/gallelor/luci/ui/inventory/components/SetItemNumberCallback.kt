/*
 * Internal Function2 that forwards an item and its nullable item number to
 * InventoryViewModel.setItemNumber; null is passed through, not replaced.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class SetItemNumberCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function2<com.gallelor.luci.api.models.inventory.InventoryItem, String?, Unit> {
    override fun invoke(
        item: com.gallelor.luci.api.models.inventory.InventoryItem,
        itemNumber: String?
    ) {
        viewModel.setItemNumber(item, itemNumber)
    }
}
