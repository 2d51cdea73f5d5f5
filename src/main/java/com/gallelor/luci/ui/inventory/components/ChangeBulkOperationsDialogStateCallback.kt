/*
 * Wraps InventoryViewModel.changeBulkOperationsDialogState as a one-argument function; a null
 * state is passed through as null, not filtered out.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class ChangeBulkOperationsDialogStateCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function1<BulkOperationsDialogState?, Unit> {
    override fun invoke(state: BulkOperationsDialogState?) {
        viewModel.changeBulkOperationsDialogState(state)
    }
}
