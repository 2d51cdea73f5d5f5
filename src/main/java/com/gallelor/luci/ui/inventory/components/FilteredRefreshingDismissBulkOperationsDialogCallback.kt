/*
 * Internal wrapper that forwards the nullable refresh flag, null included, to
 * InventoryViewModel.dismissBulkOperationsDialog once per invocation.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingDismissBulkOperationsDialogCallback(private val viewModel: InventoryViewModel) :
    (Boolean?) -> Unit {
    override fun invoke(requireRefresh: Boolean?) {
        viewModel.dismissBulkOperationsDialog(requireRefresh)
    }
}
