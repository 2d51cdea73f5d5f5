/*
 * Passes the nullable refresh flag straight to InventoryViewModel.dismissBulkOperationsDialog,
 * null included, once per call.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredDismissBulkOperationsDialogCallback(private val viewModel: InventoryViewModel): (Boolean?) -> Unit {
    override fun invoke(requireRefresh: Boolean?) = viewModel.dismissBulkOperationsDialog(requireRefresh)
}
