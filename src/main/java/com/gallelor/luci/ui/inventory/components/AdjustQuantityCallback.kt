/*
 * Wraps InventoryViewModel.adjustQuantity as an (InventoryItem, Int) function; the adjustment is
 * forwarded unchanged, so its sign and size are the caller's choice.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class AdjustQuantityCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function2<com.gallelor.luci.api.models.inventory.InventoryItem, Int, Unit> {
    override fun invoke(
        item: com.gallelor.luci.api.models.inventory.InventoryItem,
        adjustment: Int
    ) {
        viewModel.adjustQuantity(item, adjustment)
    }
}
