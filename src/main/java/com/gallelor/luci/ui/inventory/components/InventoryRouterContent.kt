/*
 * Wraps InventoryRouter in an object so its six arguments can be captured once and later run as a
 * zero-argument composable call.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.ui.inventory.InventoryViewModel

// Re-runs InventoryRouter with the captured arguments when its scope recomposes.
internal class InventoryRouterContent(
    private val firstState: State<InventoryState?>,
    private val viewModel: InventoryViewModel,
    private val contentRenderer: (
        List<InventoryItem>,
        Map<Int, Changes>,
        List<AdjustmentReason>
    ) -> Unit,
    private val secondState: State<Boolean>,
    private val thirdState: State<Boolean>,
    private val fourthState: State<Boolean>
) {
    /**
     * The operator lets an instance be called like a function, as content(), but only from inside
     * composition.
     */
    @Composable
    operator fun invoke() {
        // State holders are forwarded unread, so their values are read inside InventoryRouter
        // rather than here.
        InventoryRouter(
            firstState,
            viewModel,
            contentRenderer,
            secondState,
            thirdState,
            fourthState
        )
    }
}
