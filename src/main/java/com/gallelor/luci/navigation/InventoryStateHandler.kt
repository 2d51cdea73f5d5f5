/*
 * Routes inventory states to navigation based on the current fragment. Loading and loaded states
 * pop the barcode scanning or claim code screens off the stack, an edit started from scanning goes
 * to inventory, and claim code opens from inventory or reply-to-buy. Any other state clears the
 * inventory filter and closes open dialogs. A back press is consumed only on the claim code
 * screen, where a close action is dispatched for the loaded product group.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.ui.inventory.InventoryViewModel
import com.gallelor.luci.ui.inventory.components.BulkOperationsDialogState
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

/**
 * State navigation handler for inventory management functionality.
 * Manages inventory navigation, product editing, and claim code flows.
 */
class InventoryStateHandler(
    private val navController: NavController,
    private val viewModel: InventoryViewModel,
    private val onError: (CommonErrors) -> Unit
) : StateNavigationHandler {
    
    override fun handleState(state: State) {
        val currentDestination = navController.currentDestination?.id
        // Handle inventory states
        when (state) {
            // Handle scanned barcode navigation to inventory list
            is InventoryState.InventoryLoadingState -> {
                // Example: on the scanning or claim code screen this pops one entry; on inventory
                // it does nothing; on any other screen, such as customers, it navigates to
                // inventory through the global action.
                when (currentDestination) {
                    R.id.barcodeScanningFragment,
                    R.id.claimCodeFragment -> navController.popBackStack()

                    R.id.inventoryFragment -> Unit

                    else -> navigateByAction(
                        R.id.action_toInventory,
                        navController
                    )
                }
            }

            is InventoryState.InventoryLoadedState -> {
                // Loaded and filtered states only pop the scanning or claim code screen; unlike
                // loading, they never navigate toward inventory.
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    R.id.barcodeScanningFragment,
                    R.id.claimCodeFragment -> navController.popBackStack()
                }
            }


            is InventoryState.InventoryFilteredState -> {
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    R.id.barcodeScanningFragment,
                    R.id.claimCodeFragment -> navController.popBackStack()
                }
            }

            is InventoryState.EditProductState -> {
                // Only the scanning screen navigates on edit; on every other screen this state
                // causes no navigation.
                when (currentDestination) {
                    // Edit product from barcode scanning screen
                    R.id.barcodeScanningFragment -> navigateByAction(
                        R.id.action_toInventory,
                        navController
                    )
                }
            }

            is InventoryState.OpenClaimCode -> {
                // Claim code opens only from the inventory or reply-to-buy screens, and both use
                // the same action.
                when (currentDestination) {
                    R.id.inventoryFragment,
                    R.id.inventoryReplyToBuyFragment -> navigateByAction(
                        R.id.action_inventoryFragment_toClaimCodeFragment,
                        navController
                    )
                }
            }
            
            else -> {
                // Reset filters and close any open dialog
                viewModel.apply {
                    // This runs for every State not matched above, including states from other
                    // features, so the inventory filter is cleared on each such call.
                    clearInventoryFilter()

                    // The dialogs are closed only when the filter dialog is open or the bulk
                    // operations dialog is anything other than Closed, which skips the close call
                    // when nothing is open.
                    if (filterDialogOpenFlow.value || bulkOperationsDialogFlow.value != BulkOperationsDialogState.Closed) {
                        viewModel.closeInventoryDialogs()
                    }
                }
            }
        }
    }
    
    override fun handleBack(): Boolean {
        return when (navController.currentDestination?.id) {
            R.id.claimCodeFragment -> {
                // Handle claim code back navigation
                val state = viewModel.stateFlow.value
                // If the state is not a loaded product group, or its group is null, nothing is
                // dispatched, but the back press is still reported as handled.
                if (state is InventoryState.ProductGroupLoaded) {
                    state.productGroup?.let { productGroup ->
                        viewModel.stateMachine.dispatch(
                            InventoryActions.CloseClaimCode(productGroup)
                        )
                    }
                }
                true
            }
            
            // Note: Barcode navigation is handled by barcode handler
            else -> false
        }
    }
}
