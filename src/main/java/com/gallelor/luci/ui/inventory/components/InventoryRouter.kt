/*
 * Picks what the inventory page shows by matching the current InventoryState: one of four list
 * layouts, the add-item page, or a full-page loader. The view model's three dialog and filter
 * flows are collected before the match and passed unchanged to every list branch, so an open
 * dialog or chosen filter options carry over when the state moves between loaded, refreshing and
 * filtered. Refreshing states show the items of their previousState and pass true as the
 * refreshing flag. Each save callback is built from the shared saveChanges function and the
 * matched state object, so a save works on the state that was on screen when it was built.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi

import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.ui.inventory.InventoryViewModel

/**
 * Chooses the inventory screen for the current InventoryState. Each list branch hands
 * InventoryListScreen its own set of view-model callbacks; the branches differ in where the items
 * and the pending-changes flag come from, the refreshing flag, and which state the save reads.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun InventoryRouter(
    transactionState: State<InventoryState?>,
    viewModel: InventoryViewModel,
    saveChanges: (List<InventoryItem>, Map<Int, Changes>, List<AdjustmentReason>) -> Unit,
    replyEnabled: State<Boolean>,
    canEditPrice: State<Boolean>,
    canAddProductsFromDSO: State<Boolean>,
) {
    // Copied into a local val because the when below can only smart-cast a stable value, and
    // State.value is an interface property. Reading it during composition subscribes this
    // function, so each new state recomposes and picks a branch again. A null state matches none
    // of the is checks and falls to the loader.
    val inventoryState = transactionState.value
    // The three permission and reply flags are read through delegation, so a change to any of them
    // recomposes the screen. They sit next to each other as positional Boolean arguments in every
    // InventoryListScreen call, together with the refreshing literal. Swapping any two of them
    // would still compile but would mix up the permissions.
    val canAddInventoryItems by canAddProductsFromDSO
    // Controls whether the list lets the user edit prices; the same value goes to all four list
    // branches.
    val isPriceEditable by canEditPrice
    // Same value in every list branch, whatever the inventory state.
    val showReplyToBuy by replyEnabled
    // collectAsState is called without an initial value, which Compose only offers for StateFlow,
    // so the first frame already has the flow's current value. Because this runs before the when,
    // the collection stays active while the add-item page or the loader is shown, even though
    // those branches ignore it. A bulk-operations dialog can therefore survive a state change.
    val bulkOperationsDialogState = viewModel.bulkOperationsDialogFlow.collectAsState().value
    // Collected once here and passed as-is to every list branch, so opening or closing the filter
    // dialog does not depend on whether the list is filtered or refreshing.
    val filterDialogOpen = viewModel.filterDialogOpenFlow.collectAsState().value
    // The current filter options go to every list branch alongside the filter-open flag. Filtered
    // branches use their own apply and set-options callbacks, but they receive these same options
    // from this one flow.
    val filterOptions = viewModel.filterOptionsFlow.collectAsState().value
    // Any state not matched below shows the loader, so a new state gets a spinner until it has a
    // branch of its own.
    when (inventoryState) {
        is InventoryState.InventoryLoadedState -> InventoryListScreen(
            inventoryState.itemsWithChanges, canAddInventoryItems, isPriceEditable, showReplyToBuy, false,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.hasPendingChanges,
            AdjustQuantityCallback(viewModel), SetItemNumberCallback(viewModel), ChangeItemPriceCallback(viewModel),
            OpenClaimCodeCallback(viewModel), ToggleFeaturedStatusCallback(viewModel),
            LoadedToggleVisibilityStatusCallback(viewModel), SetAllItemsAsVisibleCallback(viewModel),
            LoadedClearInventoryFilterCallback(viewModel), ApplyInventoryFilterCallback(viewModel),
            SetInventoryFilterOptionsCallback(viewModel), RefreshInventoryCallback(viewModel),
            LoadMoreInventoryCallback(viewModel), ResetDiffsCallback(viewModel),
            CloseInventoryDialogsCallback(viewModel), ChangeBulkOperationsDialogStateCallback(viewModel),
            DismissBulkOperationsDialogCallback(viewModel), LoadedScanBarcodeCallback(viewModel),
            SaveLoadedChangesCallback(saveChanges, inventoryState),
        )

        is InventoryState.InventoryRefreshingState -> InventoryListScreen(
            inventoryState.previousState.itemsWithChanges, canAddInventoryItems, isPriceEditable, showReplyToBuy, true,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.previousState.hasPendingChanges,
            AdjustQuantityCallback(viewModel), SetItemNumberCallback(viewModel), ChangeItemPriceCallback(viewModel),
            RefreshingOpenClaimCodeCallback(viewModel), RefreshingToggleFeaturedStatusCallback(viewModel),
            RefreshingToggleVisibilityStatusCallback(viewModel), RefreshingSetAllItemsAsVisibleCallback(viewModel),
            RefreshingClearInventoryFilterCallback(viewModel), RefreshingApplyInventoryFilterCallback(viewModel),
            SetInventoryFilterOptionsCallback(viewModel), RefreshInventoryCallback(viewModel),
            LoadMoreInventoryCallback(viewModel), ResetDiffsCallback(viewModel),
            CloseInventoryDialogsCallback(viewModel), ChangeBulkOperationsDialogStateCallback(viewModel),
            DismissBulkOperationsDialogCallback(viewModel), RefreshingScanBarcodeCallback(viewModel),
            SaveRefreshingChangesCallback(saveChanges, inventoryState),
        )

        // Filtered states show displayedItems and mark pending changes with dirty.
        is InventoryState.InventoryFilteredState -> InventoryListScreen(
            inventoryState.displayedItems, canAddInventoryItems, isPriceEditable, showReplyToBuy, false,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.dirty,
            AdjustQuantityCallback(viewModel), FilteredSetItemNumberCallback(viewModel),
            FilteredChangeItemPriceCallback(viewModel), OpenClaimCodeCallback(viewModel),
            ToggleFeaturedStatusCallback(viewModel), FilteredToggleVisibilityStatusCallback(viewModel),
            FilteredSetAllItemsAsVisibleCallback(viewModel), FilteredClearInventoryFilterCallback(viewModel),
            FilteredApplyInventoryFilterCallback(viewModel), FilteredSetInventoryFilterOptionsCallback(viewModel),
            FilteredRefreshInventoryCallback(viewModel), LoadMoreInventoryCallback(viewModel),
            FilteredResetDiffsCallback(viewModel), FilteredCloseInventoryDialogsCallback(viewModel),
            FilteredChangeBulkOperationsDialogStateCallback(viewModel),
            FilteredDismissBulkOperationsDialogCallback(viewModel), FilteredScanBarcodeCallback(viewModel),
            FilteredItemsCallback(saveChanges, inventoryState),
        )

        is InventoryState.FilteredInventoryRefreshingState -> InventoryListScreen(
            inventoryState.previousState.displayedItems, canAddInventoryItems, isPriceEditable, showReplyToBuy, true,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.previousState.dirty,
            FilteredRefreshingAdjustQuantityCallback(viewModel), FilteredSetItemNumberCallback(viewModel),
            FilteredChangeItemPriceCallback(viewModel), OpenClaimCodeCallback(viewModel),
            ToggleFeaturedStatusCallback(viewModel), FilteredRefreshingToggleVisibilityStatusCallback(viewModel),
            SetAllItemsAsVisibleCallback(viewModel), FilteredRefreshingClearInventoryFilterCallback(viewModel),
            ApplyInventoryFilterCallback(viewModel), FilteredRefreshingSetInventoryFilterOptionsCallback(viewModel),
            FilteredRefreshingRefreshInventoryCallback(viewModel), LoadMoreInventoryCallback(viewModel),
            FilteredRefreshingResetDiffsCallback(viewModel), FilteredRefreshingCloseInventoryDialogsCallback(viewModel),
            FilteredRefreshingChangeBulkOperationsDialogStateCallback(viewModel),
            FilteredRefreshingDismissBulkOperationsDialogCallback(viewModel),
            FilteredRefreshingScanBarcodeCallback(viewModel),
            SaveFilteredRefreshingChangesCallback(saveChanges, inventoryState),
        )

        // A scanned catalog product is added to the inventory on its own page. The state's
        // scanAfterSave carries the store's visible-by-default setting for new items.
        is InventoryState.EditProductState -> AddInventoryItemScreen(
            inventoryState.product,
            inventoryState.scanAfterSave,
            AddNewInventoryItemCallback(viewModel),
        )

        else -> FullPageLoadingIndicator()
    }
}
