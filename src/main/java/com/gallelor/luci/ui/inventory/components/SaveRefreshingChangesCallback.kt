/*
 * Captures an InventoryState and a save function, and on invocation passes the items, diffs and
 * adjustment reasons held by the refreshing state's previousState.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryState

@Suppress("ktlint:standard:filename")
internal class SaveRefreshingChangesCallback(
    private val function: (List<InventoryItem>, Map<Int, Changes>, List<AdjustmentReason>) -> Unit,
    private val state: InventoryState
) : Function0<Unit> {
    override fun invoke() {
        // Requires an InventoryRefreshingState, checked only here when the cast runs; the values
        // come from the state captured at construction.
        with((state as InventoryState.InventoryRefreshingState).previousState) {
            function(
                this.inventoryItems,
                this.itemDiffs,
                this.potentialAdjustmentReasons
            )
        }
    }
}
