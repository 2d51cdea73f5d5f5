/*
 * Internal Function1 that wraps the given claim id in a new InventoryActions.OpenClaimCode and
 * dispatches it to the view model's state machine.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.state.inventory.InventoryActions

@Suppress("ktlint:standard:filename")
internal class RefreshingOpenClaimCodeCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function1<Int, Unit> {
    override fun invoke(claimId: Int) {
        viewModel.stateMachine.dispatch(InventoryActions.OpenClaimCode(claimId))
    }
}
