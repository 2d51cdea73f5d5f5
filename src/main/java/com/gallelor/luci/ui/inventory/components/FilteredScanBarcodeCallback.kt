/*
 * Public no-argument function that dispatches a new InventoryActions.ScanBarcode directly to the
 * view model's state machine on every call.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredScanBarcodeCallback(private val viewModel: InventoryViewModel): () -> Unit {
    override fun invoke() = viewModel.stateMachine.dispatch(InventoryActions.ScanBarcode())
}
