package com.gallelor.luci.ui.inventory.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.ui.inventory.InventoryViewModel

// Re-runs InventoryRouter with the captured arguments when its scope recomposes.
internal class InventoryRouterContent(
    private val firstState: State<*>,
    private val viewModel: InventoryViewModel,
    private val contentRenderer: (
        List<InventoryItem>,
        Map<String, String>,
        List<AdjustmentReason>
    ) -> Unit,
    private val secondState: State<*>,
    private val thirdState: State<*>,
    private val fourthState: State<*>
) {
    /**
     * Holds State objects, not their values, so the reads happen inside InventoryRouter and
     * recomposition follows them.
     */
    @Composable
    operator fun invoke() {
        // The argument order must match InventoryRouter's parameters, because the four states
        // share one type.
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
