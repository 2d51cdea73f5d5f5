/*
 * Internal Function1 that passes the given InventoryItem to
 * InventoryViewModel.toggleFeaturedStatus on each invocation; it holds only the view model.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class RefreshingToggleFeaturedStatusCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function1<com.gallelor.luci.api.models.inventory.InventoryItem, Unit> {
    override fun invoke(item: com.gallelor.luci.api.models.inventory.InventoryItem) {
        viewModel.toggleFeaturedStatus(item)
    }
}
