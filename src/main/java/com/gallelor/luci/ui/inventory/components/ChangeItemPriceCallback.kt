/*
 * Wraps InventoryViewModel.changeItemPrice as an (InventoryItem, Double) function; the price is
 * forwarded as a Double with no rounding or checks here.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class ChangeItemPriceCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function2<com.gallelor.luci.api.models.inventory.InventoryItem, Double, Unit> {
    override fun invoke(
        item: com.gallelor.luci.api.models.inventory.InventoryItem,
        price: Double
    ) {
        viewModel.changeItemPrice(item, price)
    }
}
