/*
 * Dispatches a new InventoryActions.Refresh to the view model's state machine on each call, rather
 * than calling a view model method.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredRefreshInventoryCallback(private val viewModel: InventoryViewModel): () -> Unit {
    override fun invoke() = viewModel.stateMachine.dispatch(InventoryActions.Refresh())
}
