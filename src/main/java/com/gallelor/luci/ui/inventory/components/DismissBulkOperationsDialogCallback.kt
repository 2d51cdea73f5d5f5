/*
 * Wraps InventoryViewModel.dismissBulkOperationsDialog as a function of a nullable refresh flag,
 * which is passed on as given, null included.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class DismissBulkOperationsDialogCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) :
    Function1<Boolean?, Unit> {
    override fun invoke(requireRefresh: Boolean?) {
        viewModel.dismissBulkOperationsDialog(requireRefresh)
    }
}
