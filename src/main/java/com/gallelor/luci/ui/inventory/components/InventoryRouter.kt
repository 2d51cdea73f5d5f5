package com.gallelor.luci.ui.inventory.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.ui.inventory.InventoryViewModel
import com.gallelor.luci.utils.fireOnce

/**
 * Chooses the inventory screen for the current InventoryState. Every list branch passes the same
 * view-model callbacks to InventoryListScreen, and each branch differs only in where its items and
 * dirty flag come from, the refreshing flag, and which save action it sends.
 */
@Composable
fun InventoryRouter(
    state: State<InventoryState>,
    viewModel: InventoryViewModel,
    saveChanges: (List<InventoryItem>, Boolean, Boolean) -> Unit,
    showReplyToBuy: State<Boolean>,
    isPriceEditable: State<Boolean>,
    canAddInventoryItems: State<Boolean>,
) {
    // Built once at the top, so the list branches all get the same load-more callback and none of
    // them creates its own.
    val debouncedLoadMore = fireOnce(viewModel::debouncedLoadMore)
    val inventoryState = state.value
    // Any state not matched below falls to the else branch and shows the loader, so a new state
    // gets a spinner until it has a branch of its own.
    when (inventoryState) {
        is InventoryState.InventoryPendingFilteredState, is InventoryState.InventoryLoadingState -> {
            FullPageLoadingIndicator()
        }

        is InventoryState.InventoryLoadedState -> {
            val itemsWithChanges = inventoryState.itemsWithChanges
            val canAddInventoryItems by canAddInventoryItems
            val isPriceEditable by isPriceEditable
            val showReplyToBuy by showReplyToBuy

            val bulkOperationsDialogState = viewModel.bulkOperationsDialogFlow.collectAsState().value
            val filterDialogOpen = viewModel.filterDialogOpenFlow.collectAsState().value
            val filterOptions = viewModel.filterOptionsFlow.collectAsState().value
            val hasPendingChanges = inventoryState.hasPendingChanges
            // Keyed on inventoryState so the lambda is rebuilt on each new state. If the key were
            // dropped, the lambda would keep the first state it saw and save stale items.
            val onSaveChanges = remember(saveChanges, inventoryState) {
                {
                    // The last argument is false for the unfiltered branches and true for the
                    // filtered ones.
                    saveChanges(inventoryState.itemsWithChanges, inventoryState.hasPendingChanges, false)
                }
            }

            InventoryListScreen(
                itemsWithChanges,
                canAddInventoryItems,
                isPriceEditable,
                showReplyToBuy,
                false,
                bulkOperationsDialogState,
                filterDialogOpen,
                filterOptions,
                hasPendingChanges,
                viewModel::adjustQuantity,
                viewModel::adjustPrice,
                viewModel::markItemAsOrdered,
                viewModel::viewItemTransactions,
                viewModel::updateCostPrice,
                viewModel::updateSellPrice,
                viewModel::adjustCustomInventory,
                viewModel::updateReplyToOrBuy,
                viewModel::addInventoryItem,
                viewModel::setInventoryFilterOptions,
                viewModel::refreshInventory,
                debouncedLoadMore,
                viewModel::resetDiffs,
                viewModel::closeInventoryDialogs,
                viewModel::changeBulkOperationsDialogState,
                viewModel::dismissBulkOperationsDialog,
                { callback ->
                    viewModel.stateMachine.dispatch(InventoryActions.SaveInventoryChanges(callback))
                },
                onSaveChanges,
            )
        }

        is InventoryState.InventoryRefreshingState -> {
            // While refreshing, the items come from the previous loaded state, so the list stays
            // on screen instead of going blank.
            val itemsWithChanges = inventoryState.previousState.itemsWithChanges
            val canAddInventoryItems by canAddInventoryItems
            val isPriceEditable by isPriceEditable
            val showReplyToBuy by showReplyToBuy

            val bulkOperationsDialogState = viewModel.bulkOperationsDialogFlow.collectAsState().value
            val filterDialogOpen = viewModel.filterDialogOpenFlow.collectAsState().value
            val filterOptions = viewModel.filterOptionsFlow.collectAsState().value
            val hasPendingChanges = inventoryState.previousState.hasPendingChanges
            // The save still uses previousState. Edits made before the refresh are saved, not the
            // state the refresh is loading.
            val onSaveChanges = remember(saveChanges, inventoryState) {
                {
                    saveChanges(
                        inventoryState.previousState.itemsWithChanges,
                        inventoryState.previousState.hasPendingChanges,
                        false,
                    )
                }
            }

            InventoryListScreen(
                itemsWithChanges,
                canAddInventoryItems,
                isPriceEditable,
                showReplyToBuy,
                true,
                bulkOperationsDialogState,
                filterDialogOpen,
                filterOptions,
                hasPendingChanges,
                viewModel::adjustQuantity,
                viewModel::adjustPrice,
                viewModel::markItemAsOrdered,
                viewModel::viewItemTransactions,
                viewModel::updateCostPrice,
                viewModel::updateSellPrice,
                viewModel::adjustCustomInventory,
                viewModel::updateReplyToOrBuy,
                viewModel::addInventoryItem,
                viewModel::setInventoryFilterOptions,
                viewModel::refreshInventory,
                debouncedLoadMore,
                viewModel::resetDiffs,
                viewModel::closeInventoryDialogs,
                viewModel::changeBulkOperationsDialogState,
                viewModel::dismissBulkOperationsDialog,
                { callback ->
                    viewModel.stateMachine.dispatch(InventoryActions.SaveInventoryChanges(callback))
                },
                onSaveChanges,
            )
        }

        is InventoryState.InventoryFilteredState -> {
            // In filtered states only displayedItems are shown, but the saves below pass
            // itemsWithChanges. Changes to items hidden by the filter are still saved.
            val displayedItems = inventoryState.displayedItems
            val canAddInventoryItems by canAddInventoryItems
            val isPriceEditable by isPriceEditable
            val showReplyToBuy by showReplyToBuy

            val bulkOperationsDialogState = viewModel.bulkOperationsDialogFlow.collectAsState().value
            val filterDialogOpen = viewModel.filterDialogOpenFlow.collectAsState().value
            val filterOptions = viewModel.filterOptionsFlow.collectAsState().value
            // The filtered states mark pending changes with dirty. It goes in the same slot where
            // the unfiltered states pass hasPendingChanges.
            val dirty = inventoryState.dirty
            val onSaveChanges = remember(saveChanges, inventoryState) {
                {
                    saveChanges(inventoryState.itemsWithChanges, inventoryState.dirty, true)
                }
            }

            InventoryListScreen(
                displayedItems,
                canAddInventoryItems,
                isPriceEditable,
                showReplyToBuy,
                false,
                bulkOperationsDialogState,
                filterDialogOpen,
                filterOptions,
                dirty,
                viewModel::adjustQuantity,
                viewModel::adjustPrice,
                viewModel::markItemAsOrdered,
                viewModel::viewItemTransactions,
                viewModel::updateCostPrice,
                viewModel::updateSellPrice,
                viewModel::adjustCustomInventory,
                viewModel::updateReplyToOrBuy,
                viewModel::addInventoryItem,
                viewModel::setInventoryFilterOptions,
                viewModel::refreshInventory,
                debouncedLoadMore,
                viewModel::resetDiffs,
                viewModel::closeInventoryDialogs,
                viewModel::changeBulkOperationsDialogState,
                viewModel::dismissBulkOperationsDialog,
                { callback ->
                    viewModel.stateMachine.dispatch(InventoryActions.SaveFilteredInventoryChanges(callback))
                },
                onSaveChanges,
            )
        }

        is InventoryState.FilteredInventoryRefreshingState -> {
            // Same as the unfiltered refresh: the previous filtered state supplies the visible
            // items and the dirty flag.
            val displayedItems = inventoryState.previousState.displayedItems
            val canAddInventoryItems by canAddInventoryItems
            val isPriceEditable by isPriceEditable
            val showReplyToBuy by showReplyToBuy

            val bulkOperationsDialogState = viewModel.bulkOperationsDialogFlow.collectAsState().value
            val filterDialogOpen = viewModel.filterDialogOpenFlow.collectAsState().value
            val filterOptions = viewModel.filterOptionsFlow.collectAsState().value
            val dirty = inventoryState.previousState.dirty
            val onSaveChanges = remember(saveChanges, inventoryState) {
                {
                    saveChanges(
                        inventoryState.previousState.itemsWithChanges,
                        inventoryState.previousState.dirty,
                        true,
                    )
                }
            }

            InventoryListScreen(
                displayedItems,
                canAddInventoryItems,
                isPriceEditable,
                showReplyToBuy,
                true,
                bulkOperationsDialogState,
                filterDialogOpen,
                filterOptions,
                dirty,
                viewModel::adjustQuantity,
                viewModel::adjustPrice,
                viewModel::markItemAsOrdered,
                viewModel::viewItemTransactions,
                viewModel::updateCostPrice,
                viewModel::updateSellPrice,
                viewModel::adjustCustomInventory,
                viewModel::updateReplyToOrBuy,
                viewModel::addInventoryItem,
                viewModel::setInventoryFilterOptions,
                viewModel::refreshInventory,
                debouncedLoadMore,
                viewModel::resetDiffs,
                viewModel::closeInventoryDialogs,
                viewModel::changeBulkOperationsDialogState,
                viewModel::dismissBulkOperationsDialog,
                { callback ->
                    viewModel.stateMachine.dispatch(InventoryActions.SaveFilteredInventoryChanges(callback))
                },
                onSaveChanges,
            )
        }

        is InventoryState.EditProductState -> {
            // Editing a single product replaces the list screen. Saving goes to the state machine
            // as UpdateProductInInventory and does not go through saveChanges.
            AddInventoryItemScreen(
                product = inventoryState.product,
                scanAfterSave = inventoryState.scanAfterSave,
                onSave = { updatedProduct ->
                    viewModel.stateMachine.dispatch(InventoryActions.UpdateProductInInventory(updatedProduct))
                },
            )
        }

        else -> {
            FullPageLoadingIndicator()
        }
    }
}
