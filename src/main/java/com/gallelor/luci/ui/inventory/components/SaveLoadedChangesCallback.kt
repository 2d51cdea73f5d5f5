/*
 * Captures an InventoryState and a save function, and on invocation passes the loaded state's
 * items, per-item diffs and adjustment reasons to that function.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryState

@Suppress("ktlint:standard:filename")
internal class SaveLoadedChangesCallback(
    private val function: (List<InventoryItem>, Map<Int, Changes>, List<AdjustmentReason>) -> Unit,
    private val state: InventoryState
) : Function0<Unit> {
    override fun invoke() {
        // The state must be InventoryLoadedState; any other state makes this cast throw when
        // invoked, not when constructed.
        with(state as InventoryState.InventoryLoadedState) {
            function(
                this.inventoryItems,
                this.itemDiffs,
                this.potentialAdjustmentReasons
            )
        }
    }
}
