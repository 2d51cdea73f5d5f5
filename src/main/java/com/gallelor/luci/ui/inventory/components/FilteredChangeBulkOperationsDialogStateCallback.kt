/*
 * Forwards its nullable BulkOperationsDialogState, null included, to
 * InventoryViewModel.changeBulkOperationsDialogState as a public one-argument function.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredChangeBulkOperationsDialogStateCallback(private val viewModel: InventoryViewModel): (BulkOperationsDialogState?) -> Unit {
    override fun invoke(state: BulkOperationsDialogState?) = viewModel.changeBulkOperationsDialogState(state)
}
