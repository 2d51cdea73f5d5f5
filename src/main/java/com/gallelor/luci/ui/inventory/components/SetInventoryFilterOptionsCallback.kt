/*
 * Internal Function1 that passes the given InventoryFilterOptions unchanged to
 * InventoryViewModel.setInventoryFilterOptions on each invocation.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class SetInventoryFilterOptionsCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function1<InventoryFilterOptions, Unit> {
    override fun invoke(options: InventoryFilterOptions) {
        viewModel.setInventoryFilterOptions(options)
    }
}
