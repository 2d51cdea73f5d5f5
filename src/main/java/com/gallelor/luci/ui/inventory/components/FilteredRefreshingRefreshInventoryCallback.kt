/*
 * Each invocation builds a fresh InventoryActions.Refresh and dispatches it straight to the view
 * model's state machine.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingRefreshInventoryCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.stateMachine.dispatch(InventoryActions.Refresh())
    }
}
