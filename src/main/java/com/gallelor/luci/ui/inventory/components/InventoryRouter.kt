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
    val inventoryState = transactionState.value
    val canAddInventoryItems by canAddProductsFromDSO
    val isPriceEditable by canEditPrice
    val showReplyToBuy by replyEnabled
    val bulkOperationsDialogState = viewModel.bulkOperationsDialogFlow.collectAsState().value
    val filterDialogOpen = viewModel.filterDialogOpenFlow.collectAsState().value
    val filterOptions = viewModel.filterOptionsFlow.collectAsState().value
    // Any state not matched below shows the loader, so a new state gets a spinner until it has a
    // branch of its own.
    when (inventoryState) {
        is InventoryState.InventoryLoadedState -> InventoryListScreen(
            inventoryState.itemsWithChanges, canAddInventoryItems, isPriceEditable, showReplyToBuy, false,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.hasPendingChanges,
            InventoryRouter19(viewModel), InventoryRouter2(viewModel), InventoryRouter3(viewModel),
            OpenClaimCode4(viewModel), ToggleFeaturedStatus5(viewModel), ToggleVisibilityStatus6(viewModel),
            SetAllItemsAsVisible7(viewModel), ClearInventoryFilter8(viewModel), ApplyInventoryFilter9(viewModel),
            InventoryRouter28(viewModel), InventoryRouter29(viewModel), DebouncedLoadMore(viewModel),
            InventoryRouter30(viewModel), InventoryRouter31(viewModel), InventoryRouter32(viewModel),
            InventoryRouter33(viewModel), InventoryRouter16(viewModel), InventoryRouter17Lambda(saveChanges, inventoryState),
        )

        // While refreshing, the items come from the previous loaded state, so the list stays on
        // screen instead of going blank.
        is InventoryState.InventoryRefreshingState -> InventoryListScreen(
            inventoryState.previousState.itemsWithChanges, canAddInventoryItems, isPriceEditable, showReplyToBuy, true,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.previousState.hasPendingChanges,
            InventoryRouter19(viewModel), InventoryRouter2(viewModel), InventoryRouter3(viewModel),
            InventoryRouter22(viewModel), InventoryRouter23(viewModel), InventoryRouter24(viewModel),
            InventoryRouter25(viewModel), InventoryRouter26(viewModel), InventoryRouter27(viewModel),
            InventoryRouter28(viewModel), InventoryRouter29(viewModel), DebouncedLoadMore(viewModel),
            InventoryRouter30(viewModel), InventoryRouter31(viewModel), InventoryRouter32(viewModel),
            InventoryRouter33(viewModel), InventoryRouter34(viewModel), InventoryRouter35Lambda(saveChanges, inventoryState),
        )

        // Filtered states show displayedItems and mark pending changes with dirty.
        is InventoryState.InventoryFilteredState -> InventoryListScreen(
            inventoryState.displayedItems, canAddInventoryItems, isPriceEditable, showReplyToBuy, false,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.dirty,
            InventoryRouter19(viewModel), SetItemNumber37(viewModel), ChangeItemPrice38(viewModel),
            OpenClaimCode4(viewModel), ToggleFeaturedStatus5(viewModel), ToggleVisibilityStatus41(viewModel),
            SetAllItemsAsVisible42(viewModel), ClearInventoryFilter43(viewModel), ApplyInventoryFilter44(viewModel),
            SetInventoryFilterOptions45(viewModel), RefreshInventory46(viewModel), DebouncedLoadMore(viewModel),
            ResetDiffs47(viewModel), CloseInventoryDialogs48(viewModel), ChangeBulkOperationsDialogState49(viewModel),
            DismissBulkOperationsDialog50(viewModel), ScanBarcode51(viewModel), FilteredItemsCallback(saveChanges, inventoryState),
        )

        is InventoryState.FilteredInventoryRefreshingState -> InventoryListScreen(
            inventoryState.previousState.displayedItems, canAddInventoryItems, isPriceEditable, showReplyToBuy, true,
            bulkOperationsDialogState, filterDialogOpen, filterOptions, inventoryState.previousState.dirty,
            AdjustQuantity53(viewModel), SetItemNumber37(viewModel), ChangeItemPrice38(viewModel),
            OpenClaimCode4(viewModel), ToggleFeaturedStatus5(viewModel), ToggleVisibilityStatus58(viewModel),
            SetAllItemsAsVisible7(viewModel), ClearInventoryFilter60(viewModel), ApplyInventoryFilter9(viewModel),
            SetInventoryFilterOptions62(viewModel), RefreshInventory63(viewModel), DebouncedLoadMore(viewModel),
            ResetDiffs64(viewModel), CloseInventoryDialogs65(viewModel), ChangeBulkOperationsDialogState66(viewModel),
            DismissBulkOperationsDialog67(viewModel), ScanBarcode68(viewModel), RefreshCallback(saveChanges, inventoryState),
        )

        // A scanned catalog product is added to the inventory on its own page. The state's
        // scanAfterSave carries the store's visible-by-default setting for new items.
        is InventoryState.EditProductState -> AddInventoryItemScreen(
            inventoryState.product,
            inventoryState.scanAfterSave,
            InventoryRouter18(viewModel),
        )

        else -> FullPageLoadingIndicator()
    }
}
