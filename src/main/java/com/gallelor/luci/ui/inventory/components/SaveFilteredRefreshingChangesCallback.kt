/*
 * Binds an inventory state to a three-argument callback, so calling it passes the earlier states'
 * items, diffs and reasons.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryState

internal class SaveFilteredRefreshingChangesCallback(
    private val callback: (
        List<InventoryItem>,
        Map<Int, Changes>,
        List<AdjustmentReason>
    ) -> Unit,
    private val state: InventoryState
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException unless state is FilteredInventoryRefreshingState.
        val refresh = state as InventoryState.FilteredInventoryRefreshingState
        // Items come from one previousState back; diffs and reasons come from two back.
        callback(
            refresh.previousState.inventoryItems,
            refresh.previousState.previousState.itemDiffs,
            refresh.previousState.previousState.potentialAdjustmentReasons,
        )
    }
}
