/*
 * Renders an inventory screen in Jetpack Compose: a modal bottom sheet holding the filter controls
 * wraps a column that shows either an empty-state notice or a pull-to-refresh, paged list of
 * inventory rows, followed by a row of reset, barcode-scan and save actions. The screen keeps no
 * inventory state of its own; the caller decides what is shown through the items, flags, dialog
 * state and filter options, and every user action goes back out through the callbacks. Sheet
 * visibility depends on both the expandSheet flag and sheetState, and a sheet value change that
 * consults confirmValueChange first calls closeInventoryDialogs. A preview renders the screen with
 * three copies of one sample item and no-op callbacks.
 */
package com.gallelor.luci.ui.inventory.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.gallelor.luci.api.models.common.Image
import com.gallelor.luci.api.models.common.Images
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.components.NoItemsNotice
import com.gallelor.luci.compose.components.ScrollToBottomListener
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.ui.inventory.components.InventoryBulkOperations
import com.gallelor.luci.ui.inventory.components.InventoryFilterSheet
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

/**
 * Each row-level callback receives the InventoryItem it came from, so the caller can tell which
 * row changed without the row knowing its position.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun InventoryListScreen(
    inventoryItems: List<InventoryItem>,
    hasActiveFilters: Boolean,
    isEditable: Boolean,
    showDetails: Boolean,
    isRefreshing: Boolean,
    bulkOperationsDialogState: BulkOperationsDialogState,
    expandSheet: Boolean,
    inventoryFilterOptions: InventoryFilterOptions,
    isActionEnabled: Boolean,
    adjustQuantity: (InventoryItem, Int) -> Unit,
    setItemNumber: (InventoryItem, String?) -> Unit,
    changeItemPrice: (InventoryItem, Double) -> Unit,
    openClaimCode: (Int) -> Unit,
    toggleFeaturedStatus: (InventoryItem) -> Unit,
    toggleVisibilityStatus: (InventoryItem) -> Unit,
    setAllItemsAsVisible: () -> Unit,
    clearInventoryFilter: () -> Unit,
    applyInventoryFilter: () -> Unit,
    setInventoryFilterOptions: (InventoryFilterOptions) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onReset: () -> Unit,
    closeInventoryDialogs: () -> Unit,
    changeBulkOperationsDialogState: (BulkOperationsDialogState?) -> Unit,
    onDismissBulkOperationsDialog: (dismissedByTap: Boolean?) -> Unit,
    scanBarcode: () -> Unit,
    onSave: () -> Unit,
) {
    // The remembered state is given the current isRefreshing on each recomposition, so the spinner
    // follows the caller's flag rather than its first value.
    val refreshState = rememberSwipeRefreshState(isRefreshing)
    // Returning true means no sheet value change is ever refused; the lambda only runs
    // closeInventoryDialogs as a side step before the change.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            closeInventoryDialogs()
            true
        },
    )
    // The back handler below is not a suspend context, so the sheet is hidden through a coroutine
    // launched in this scope.
    val scope = rememberCoroutineScope()

    if (expandSheet) {
        // The key is scope, which stays the same across recompositions, so show() runs once each
        // time this branch enters the composition; it runs again only if expandSheet turns false
        // and then true again.
        LaunchedEffect(scope) {
            sheetState.show()
        }
    }

    // The filter sheet gets the same sheetState as the layout, together with the current options
    // and the filter callbacks.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = InventoryFilterSheet(
            sheetState = sheetState,
            currentFilterOptions = inventoryFilterOptions,
            clearInventoryFilter = clearInventoryFilter,
            applyInventoryFilter = applyInventoryFilter,
            setInventoryFilterOptions = setInventoryFilterOptions,
        ),
    ) {
        // The handler is enabled only while the sheet is not Hidden, so other back presses fall
        // through to outer handlers. hide() animates in a coroutine, while
        // onDismissBulkOperationsDialog(false) is called straight away, before the animation ends.
        BackHandler(sheetState.currentValue != ModalBottomSheetValue.Hidden) {
            scope.launch {
                sheetState.hide()
            }
            onDismissBulkOperationsDialog(false)
        }

        // Bulk operations are drawn inside the sheet layout's main content, driven only by
        // bulkOperationsDialogState and reporting back through the two dialog callbacks.
        InventoryBulkOperations(
            bulkOperationsDialogState,
            setAllItemsAsVisible,
            changeBulkOperationsDialogState,
            onDismissBulkOperationsDialog,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // With zero items, the notice offers the clear-filter action only when filters are
            // active; an empty list with no filters shows the text alone.
            if (inventoryItems.isEmpty()) {
                NoItemsNotice(
                    stringResource(R.string.no_items_found),
                    hasAction = hasActiveFilters,
                    onAction = clearInventoryFilter,
                )
            } else {
                // A pull runs onRefresh and then clearInventoryFilter, so a refresh also drops the
                // filter. weight(1f) lets the list take the height the action row leaves.
                SwipeRefresh(
                    state = refreshState,
                    onRefresh = {
                        onRefresh()
                        clearInventoryFilter()
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    // onLoadMore is how further pages are requested once the user reaches the end
                    // of the list.
                    ScrollToBottomListener(onScrollToBottom = onLoadMore) {
                        LazyColumn {
                            // Rows have no key, so they are identified by position; openClaimCode
                            // sends the item's productGroupId, for example 12345 in the preview.
                            items(inventoryItems) {
                                InventoryItem(
                                    item = it,
                                    editable = isEditable,
                                    showClaimCode = showDetails,
                                    adjustQuantity = { quantity -> adjustQuantity(it, quantity) },
                                    changeItemPrice = { price -> changeItemPrice(it, price) },
                                    openClaimCode = { openClaimCode(it.productGroupId) },
                                    setItemNumber = { itemNumber -> setItemNumber(it, itemNumber) },
                                    toggleFeaturedStatus = { toggleFeaturedStatus(it) },
                                    toggleVisibilityStatus = { toggleVisibilityStatus(it) },
                                )
                            }
                        }
                    }
                }
            }

            Row(
                // Expose the buttons' test tags as resource ids for UI automation
                modifier = Modifier.semantics { testTagsAsResourceId = true },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Spacers of the same width at both ends give equal outer margins to the row.
                Spacer(Modifier.width(defaultDimensions().interposedMargin))

                // Reset and save share isActionEnabled, while the scan button stays enabled in
                // every state. Both weighted buttons split the width left after the spacers and
                // the padded scan button equally.
                Button(
                    text = stringResource(R.string.reset_all),
                    modifier = Modifier
                        .weight(1f)
                        .testTag("button:reset_all"),
                    onClick = { onReset() },
                    enabled = isActionEnabled,
                )

                FloatingActionButton(
                    onClick = { scanBarcode() },
                    modifier = Modifier
                        .padding(defaultDimensions().interposedMargin)
                        .testTag("button_scan"),
                ) {
                    barcodeScanIconLambda()
                }

                Button(
                    text = stringResource(R.string.save),
                    modifier = Modifier
                        .weight(1f)
                        .testTag("button:save"),
                    onClick = { onSave() },
                    enabled = isActionEnabled,
                )

                // Closing spacer matching the leading one.
                Spacer(Modifier.width(defaultDimensions().interposedMargin))
            }
        }
    }
}

/**
 * Preview with the sheet hidden, the bulk dialog Closed and every callback a no-op, so
 * interactions change nothing.
 */
@Composable
@Preview
internal fun InventoryListScreenPreviewer() {
    // The item's quantities and item number differ from its product's (45 on hand against 40, 25
    // on order against 20), so the preview shows which set a row displays.
    val inventoryItem = InventoryItem(
        product = Product(
            description = "product description",
            id = 987,
            image = Images(
                originalImage = Image("https://images.dog.ceo/breeds/samoyed/n02111889_10084.jpg"),
            ),
            isDiscontinued = false,
            minimumAdvertisedPrice = 30.0,
            msrp = 40.0,
            name = "product name",
            sku = "product sku",
            wholesaleCost = 20.0,
            itemNumberRetailerAssigned = "product inra",
            isFeatured = false,
            quantityOnHand = 40,
            quantityOnOrder = 20,
        ),
        quantityOnHand = 45,
        quantityOnOrder = 25,
        salePrice = 35.0,
        claimCode = null,
        productGroupId = 12345,
        itemNumberRetailerAssigned = "inventory item inra",
        isFeatured = false,
        isVisible = true,
    )
    // hasActiveFilters is true, but it only affects the empty-list notice, which three items never
    // reach.
    InventoryListScreen(
        inventoryItems = listOf(
            inventoryItem,
            inventoryItem,
            inventoryItem,
        ),
        hasActiveFilters = true,
        isEditable = true,
        showDetails = true,
        isRefreshing = false,
        bulkOperationsDialogState = BulkOperationsDialogState.Closed,
        expandSheet = false,
        inventoryFilterOptions = InventoryFilterOptions(
            isVisible = null,
            isFeatured = null,
            claimCodeFilterType = ClaimCodeFilterType.ClaimCodeNotSet,
        ),
        isActionEnabled = true,
        adjustQuantity = { _, _ -> },
        setItemNumber = { _, _ -> },
        changeItemPrice = { _, _ -> },
        openClaimCode = { },
        toggleFeaturedStatus = { },
        toggleVisibilityStatus = { },
        setAllItemsAsVisible = { },
        clearInventoryFilter = { },
        applyInventoryFilter = { },
        setInventoryFilterOptions = { },
        onRefresh = { },
        onLoadMore = { },
        onReset = { },
        closeInventoryDialogs = { },
        changeBulkOperationsDialogState = { },
        onDismissBulkOperationsDialog = { },
        scanBarcode = { },
        onSave = { },
    )
}
