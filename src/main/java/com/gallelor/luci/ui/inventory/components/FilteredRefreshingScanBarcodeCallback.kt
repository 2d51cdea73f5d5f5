/*
 * Each invocation dispatches a new InventoryActions.ScanBarcode to the view model's state machine;
 * the run block only wraps that single call.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingScanBarcodeCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        run {
            viewModel.stateMachine.dispatch(InventoryActions.ScanBarcode())
        }
    }
}
