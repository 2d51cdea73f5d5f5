/*
 * Passes the given InventoryFilterOptions unchanged to
 * InventoryViewModel.setInventoryFilterOptions; the class itself keeps no filter state.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredSetInventoryFilterOptionsCallback(private val viewModel: InventoryViewModel): (InventoryFilterOptions) -> Unit {
    override fun invoke(options: InventoryFilterOptions) = viewModel.setInventoryFilterOptions(options)
}
