package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryState

/**
 * Holds the state it was built with, so it reports that snapshot even after the state changes.
 */
class FilteredItemsCallback(
    private val callback: (List<InventoryItem>, Map<Int, Changes>, List<AdjustmentReason>) -> Unit,
    private val state: InventoryState,
): () -> Unit {
    override fun invoke() {
        // Passes the filtered items along with the diffs and reasons of the loaded state they came from
        with(state as InventoryState.InventoryFilteredState) {
            callback(
                inventoryItems,
                previousState.itemDiffs,
                previousState.potentialAdjustmentReasons
            )
        }
    }
}
