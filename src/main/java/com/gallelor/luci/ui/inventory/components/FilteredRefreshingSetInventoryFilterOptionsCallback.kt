/*
 * Internal wrapper that passes the chosen InventoryFilterOptions unchanged to
 * InventoryViewModel.setInventoryFilterOptions once per invocation; nothing is stored here.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingSetInventoryFilterOptionsCallback(private val viewModel: InventoryViewModel) :
    (InventoryFilterOptions) -> Unit {
    override fun invoke(options: InventoryFilterOptions) {
        viewModel.setInventoryFilterOptions(options)
    }

}
