/*
 * Each invocation dispatches a new InventoryActions.Reset to the view model's state machine, with
 * no view model method in between.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.ui.inventory.InventoryViewModel

internal class FilteredRefreshingResetDiffsCallback(private val viewModel: InventoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.stateMachine.dispatch(InventoryActions.Reset())
    }
}
