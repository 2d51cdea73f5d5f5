/*
 * Internal Function0 that calls InventoryViewModel.applyInventoryFilter once each time it is
 * invoked.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class RefreshingApplyInventoryFilterCallback(private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.applyInventoryFilter()
    }
}
