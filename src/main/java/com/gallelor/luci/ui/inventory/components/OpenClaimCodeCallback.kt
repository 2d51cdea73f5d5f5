/*
 * Dispatches InventoryActions.OpenClaimCode, carrying the given claim id, to the view model's
 * state machine, with one action per call.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.ui.inventory.InventoryViewModel

class OpenClaimCodeCallback(private val viewModel: InventoryViewModel): (Int) -> Unit {
    override fun invoke(claimId: Int) = viewModel.stateMachine.dispatch(InventoryActions.OpenClaimCode(claimId))
}
