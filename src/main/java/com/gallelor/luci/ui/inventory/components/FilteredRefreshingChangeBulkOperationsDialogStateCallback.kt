/*
 * Internal wrapper that passes a nullable BulkOperationsDialogState, null included, to
 * InventoryViewModel.changeBulkOperationsDialogState on each invocation.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingChangeBulkOperationsDialogStateCallback(private val viewModel: InventoryViewModel) :
    (BulkOperationsDialogState?) -> Unit {
    override fun invoke(state: BulkOperationsDialogState?) {
        viewModel.changeBulkOperationsDialogState(state)
    }
}
