/*
 * Internal Function0 that dispatches a newly built InventoryActions.ScanBarcode to the view
 * model's state machine on each invocation.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions

@Suppress("ktlint:standard:filename")
internal class RefreshingScanBarcodeCallback(private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.stateMachine.dispatch(InventoryActions.ScanBarcode())
    }
}
