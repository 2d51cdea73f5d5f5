/*
 * Internal Function0 that dispatches a newly built InventoryActions.Reset to the view model's
 * state machine each time it is invoked.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions

@Suppress("ktlint:standard:filename")
internal class ResetDiffsCallback(private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.stateMachine.dispatch(InventoryActions.Reset())
    }
}
