/*
 * Connects the inventory screen to the repositories and the shared state machine. Public methods
 * either dispatch edit actions straight to the state machine or call a repository inside
 * viewModelScope and dispatch the result. The init block subscribes to state changes and starts
 * the network loads that certain states ask for, so loading is driven by the state rather than by
 * callers. Dialog and filter state is kept apart from the machine in private MutableStateFlows
 * exposed read-only. Every failed call goes through handleApiError, except the barcode lookup,
 * which shows its own message.
 */
package com.gallelor.luci.ui.inventory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.InventoryRepository
import com.gallelor.luci.api.ReplyToBuySettingsRepository
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.inventory.FeaturedItemUpdates
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.inventory.ItemNumberAdjustment
import com.gallelor.luci.api.models.inventory.ItemVisibilityUpdates
import com.gallelor.luci.api.models.inventory.PriceAdjustment
import com.gallelor.luci.api.models.inventory.ProductGroupResponse
import com.gallelor.luci.api.models.inventory.QuantityAdjustment
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.launchIfNotActive
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.inventory.Changes
import com.gallelor.luci.state.inventory.InventoryActions
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.ui.inventory.components.BulkOperationsDialogState
import com.gallelor.luci.ui.inventory.components.InventoryFilterOptions
import com.gallelor.luci.utils.fold
import com.gallelor.wayroo.R
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InventoryViewModel(
    val stateMachine: StateMachine,
    private val repository: InventoryRepository,
    private val replyToBuySettingsRepository: ReplyToBuySettingsRepository,
    storeInfoManager: StoreInfoManager,
    private val context: Context
) : ViewModel() {

    /**
     * Page length shared by loadMoreInventory, both to find the next page index and to tell
     * whether the last page came back full.
     */
    private val pageSize = 25

    /**
     * Single source of truth for screen state; methods read its current value as a snapshot when
     * they start.
     */
    val stateFlow = stateMachine.state
    fun addNewInventoryItem(item: AddInventoryItem, andScan: Boolean) {
        // The method reference is the key that launchIfNotActive is given for this launch.
        viewModelScope.launchIfNotActive(::addNewInventoryItem) {

            val response = repository.addInventoryItem(item)
            if (response is ApiResponse.Success) {
                // On success the andScan flag only chooses which save action is dispatched; a
                // failure sends neither.
                if (andScan) {
                    stateMachine.dispatch(InventoryActions.SaveAddProductAndScan())
                } else {
                    stateMachine.dispatch(InventoryActions.SaveAddProduct())
                }
            } else {
                handleApiError(response)
            }
        }
    }

    fun addReasons(reasons: Map<Int, Int?>, save: Boolean) {
        // Does nothing unless the current state is an InventoryState.
        val state = stateFlow.value as? InventoryState ?: return


        val action = InventoryActions.AddReasons(reasons)
        stateMachine.dispatch(action)

        if (save) {
            // The save works from the state captured before the dispatch, with the same action
            // applied locally, rather than rereading stateFlow, so the reasons just added are part
            // of the diffs that are sent.
            saveChangesToApi(state.applyAction(InventoryActions.AddReasons(reasons)))
        }
    }

    fun adjustQuantity(inventoryItem: InventoryItem, quantity: Int) {
        stateMachine.dispatch(InventoryActions.AdjustQuantity(inventoryItem, quantity))
    }

    /**
     * Rebuilds the filtered list from the items in the current state using the pending filter
     * options, then closes the filter dialog whatever the state was.
     */
    fun applyInventoryFilter() {
        val state = stateFlow.value

        if (state is InventoryState.InventoryLoadedState) {
            stateMachine.dispatch(InventoryActions.SetFilters(state.inventoryItems, filterOptionsFlow.value))
        } else if (state is InventoryState.InventoryFilteredState) {
            stateMachine.dispatch(InventoryActions.SetFilters(state.inventoryItems, filterOptionsFlow.value))
        }

        filterDialogOpen.value = false
    }

    fun changeBulkOperationsDialogState(newState: BulkOperationsDialogState? = null) {
        if (newState != null) {
            bulkOperationsDialogState.value = newState
        } else {
            // With no argument the dialog advances to the next constant in declaration order, so
            // callers must not do this while it is on the last constant.
            bulkOperationsDialogState.value =
                BulkOperationsDialogState.values()[bulkOperationsDialogState.value.ordinal + 1]
        }
    }

    fun changeItemPrice(inventoryItem: InventoryItem, price: Double) {
        stateMachine.dispatch(InventoryActions.ChangePrice(inventoryItem, price))
    }

    /**
     * Filter options are reset even when the state is not an InventoryState; only the
     * RemoveFilters dispatch depends on the state.
     */
    fun clearInventoryFilter() {
        closeInventoryDialogs()
        filterOptions.value = InventoryFilterOptions(isVisible = null, isFeatured = null, claimCodeFilterType = ClaimCodeFilterType.All)

        if (stateFlow.value !is InventoryState) {
            return
        }

        stateMachine.dispatch(InventoryActions.RemoveFilters())
    }

    fun openFilterDialog() {
        filterDialogOpen.value = true
    }

    fun closeInventoryDialogs() {
        filterDialogOpen.value = false
        dismissBulkOperationsDialog()
    }

    /**
     * The parameter is nullable, and only an explicit true triggers a refresh; false and null just
     * close the dialog.
     */
    fun dismissBulkOperationsDialog(shouldRefresh: Boolean? = false) {
        bulkOperationsDialogState.value = BulkOperationsDialogState.Closed

        if (shouldRefresh == true) {
            val state = stateFlow.value

            if (state is InventoryState.InventoryLoadedState) {
                stateMachine.dispatch(InventoryActions.Refresh())
            } else if (state is InventoryState.InventoryFilteredState) {
                // A filtered view is refreshed with the reasons from its previous state and its
                // current items, so the filter is kept instead of reloading everything.
                stateMachine.dispatch(
                    InventoryActions.RefreshFilteredInventory(
                        state.previousState.potentialAdjustmentReasons,
                        state.inventoryItems
                    )
                )
            }
        }
    }

    /**
     * Requests the next page after the items already shown, carrying over the search query and
     * claim code filter when the state is filtered.
     */
    fun loadMoreInventory() {
        val state = stateFlow.value

        val currentInventory = when (state) {
            is InventoryState.InventoryFilteredState -> state.inventoryItems
            is InventoryState.InventoryLoadedState -> state.inventoryItems
            else -> return
        }

        // Only request another page while the loaded items fill whole pages
        if ((currentInventory.size.toDouble() / pageSize) % 1 != 0.0) {
            // For example 50 items gives 50 / 25 = 2.0, a whole number, so page 2 is fetched,
            // while 60 items gives 2.4 and nothing is requested. An empty list gives 0.0 and
            // requests page 0.
            return
        }

        val page = currentInventory.size / pageSize

        viewModelScope.launch {
            val response = repository.getPagedInventory(
                page = page,
                searchQuery = (state as? InventoryState.InventoryFilteredState)?.searchQuery,
                claimCodeFilterType = (state as? InventoryState.InventoryFilteredState)?.filters?.claimCodeFilterType
            )

            if (response is ApiResponse.Success) {
                // New records are handed to LoadMore, which decides how they join the current
                // list.
                stateMachine.dispatch(InventoryActions.LoadMore(response.body.records))
            } else {
                handleApiError(response)
            }
        }

    }

    /**
     * Reads the pending per-product diffs from the given state, or else from the current one,
     * splits them into the five kinds of update the repository takes, and sends them in one
     * adjustInventory call.
     */
    fun saveChangesToApi(state: State? = null) {
        val inventoryState = state ?: stateFlow.value
        lateinit var itemDiffs: Map<Int, Changes>
        lateinit var inventoryItems: List<InventoryItem>

        if (inventoryState is InventoryState.InventoryLoadedState) {
            itemDiffs = inventoryState.itemDiffs
            inventoryItems = inventoryState.inventoryItems
        } else if (inventoryState is InventoryState.InventoryFilteredState) {
            // In a filtered state the diffs live in previousState, while the items used to resolve
            // quantities are the filtered ones.
            itemDiffs = inventoryState.previousState.itemDiffs
            inventoryItems = inventoryState.inventoryItems
        } else {
            return
        }

        // Turn the edited quantities into differences from the quantity on hand
        val itemDiffsWithRealAmounts = itemDiffs.entries
            .fold(initial = mutableMapOf<Int, Changes>()) { accum: MutableMap<Int, Changes>, diff ->
                val item = inventoryItems.firstOrNull { it.product.id == diff.key }

                if (item != null) {
                    val acc_amount = diff.value.amount
                    val item_qoh = item.quantityOnHand

                    // The stored amount is the new count, and the API wants the change: an edited
                    // amount of 7 on 10 on hand gives 7 - 10 = -3. A null amount falls back to
                    // quantity on hand and gives 0.
                    val currentItemChange = diff.value.copy(amount = (acc_amount ?: item_qoh) - item_qoh)

                    accum[diff.key] = currentItemChange
                }

                return@fold accum
            }

        val productIdToPriceAdjustments: List<PriceAdjustment> = itemDiffsWithRealAmounts
            .filterValues { it.price != null }
            .map { PriceAdjustment(it.value.price!!, it.key) }

        // Zero amounts, including every null amount mapped to 0 above, produce no quantity
        // adjustment.
        val productIdToQuantityAdjustments = itemDiffsWithRealAmounts
            .filterValues { it.amount != null && it.amount != 0 }
            .map {
                val amount = it.value.amount ?: 0

                // Reductions and zero keep the reason the user picked, or 0 when none was picked;
                // increases always use the fixed reason code 3.
                val reason = if (amount <= 0) {
                    it.value.reason ?: 0
                } else {
                    3
                }

                QuantityAdjustment(reason, amount, it.key)
            }

        // Item number, featured and visibility updates are each sent only for the products where
        // that field is non-null in the diff.
        val productIdToItemNumberUpdates = itemDiffsWithRealAmounts
            .filterValues { it.itemNumber != null }
            .map { ItemNumberAdjustment(it.value.itemNumber, it.key) }

        val productIdToFeaturedItemUpdate = itemDiffsWithRealAmounts
            .filterValues { it.isFeatured != null }
            .map { FeaturedItemUpdates(it.value.isFeatured, it.key) }

        val productIdToItemVisibilityUpdate = itemDiffsWithRealAmounts
            .filterValues { it.isVisible != null }
            .map { ItemVisibilityUpdates(it.value.isVisible, it.key) }

        viewModelScope.launch {
            repository.adjustInventory(
                productIdToQuantityAdjustments,
                productIdToPriceAdjustments,
                productIdToItemNumberUpdates,
                productIdToFeaturedItemUpdate,
                productIdToItemVisibilityUpdate
            ).also { response ->
                if (response is ApiResponse.Success) {
                    // SaveChanges is dispatched only after the server accepts the whole batch; on
                    // failure the diffs stay in state.
                    stateMachine.dispatch(InventoryActions.SaveChanges())
                } else {
                    handleApiError(response)
                }
            }
        }
    }

    fun saveClaimCode(productGroup: ProductGroupResponse, claimCodeId: Int?) {
        viewModelScope.launch {
            // The product group id goes to the repository as a string.
            repository.saveClaimCode(productGroup.id.toString(), claimCodeId).also { resp ->
                if (resp is ApiResponse.Success) {
                    // Rebuilds the group locally with the new claim code id and the other fields
                    // unchanged, so the state updates without fetching the group again.
                    val response = ProductGroupResponse(productGroup.id, productGroup.name, productGroup.items, claimCodeId)
                    stateMachine.dispatch(InventoryActions.ClaimCodeSaved(response))
                } else {
                    handleApiError(resp)
                }
            }
        }
    }

    /**
     * After the server marks every item visible, the list is refreshed in the same way as in
     * dismissBulkOperationsDialog, and the bulk dialog moves to VisibilityNotice.
     */
    fun setAllItemsAsVisible() {
        viewModelScope.launch {
            repository.setAllInventoryItemsVisible().also { response ->
                if (response is ApiResponse.Success) {
                    val state = stateFlow.value

                    if (state is InventoryState.InventoryLoadedState) {
                        stateMachine.dispatch(InventoryActions.Refresh())
                    } else if (state is InventoryState.InventoryFilteredState) {
                        stateMachine.dispatch(
                            InventoryActions.RefreshFilteredInventory(
                                state.previousState.potentialAdjustmentReasons,
                                state.inventoryItems
                            )
                        )
                    }

                    changeBulkOperationsDialogState(BulkOperationsDialogState.VisibilityNotice)
                } else {
                    // The dialog is closed before the error is reported, so it is not left open
                    // behind the error.
                    changeBulkOperationsDialogState(BulkOperationsDialogState.Closed)
                    handleApiError(response)
                }
            }
        }
    }

    /**
     * Only stores the chosen options and closes the dialogs; applyInventoryFilter is what acts on
     * them.
     */
    fun setInventoryFilterOptions(newOptions: InventoryFilterOptions) {
        closeInventoryDialogs()
        filterOptions.value = newOptions
    }

    fun setItemNumber(inventoryItem: InventoryItem, itemNumber: String?) {
        stateMachine.dispatch(
            InventoryActions.SetItemNumber(
                inventoryItem = inventoryItem,
                itemNumber = itemNumber
            )
        )
    }

    fun toggleFeaturedStatus(inventoryItem: InventoryItem) {
        stateMachine.dispatch(InventoryActions.ToggleFeaturedStatus(inventoryItem = inventoryItem))
    }

    fun toggleVisibilityStatus(inventoryItem: InventoryItem) {
        stateMachine.dispatch(InventoryActions.ToggleVisibilityStatus(inventoryItem = inventoryItem))
    }

    /**
     * These flows are declared before the init block, and Kotlin runs property initializers and
     * init blocks in textual order, so they exist before the subscriber can touch them.
     */
    private val bulkOperationsDialogState: MutableStateFlow<BulkOperationsDialogState> = MutableStateFlow(BulkOperationsDialogState.Closed)
    val bulkOperationsDialogFlow: StateFlow<BulkOperationsDialogState> = bulkOperationsDialogState.asStateFlow()

    private val filterDialogOpen = MutableStateFlow(false)
    val filterDialogOpenFlow = filterDialogOpen.asStateFlow()

    private val filterOptions = MutableStateFlow(
        InventoryFilterOptions(
            isVisible = null,
            isFeatured = null,
            claimCodeFilterType = ClaimCodeFilterType.All
        )
    )
    val filterOptionsFlow = filterOptions.asStateFlow()

    init {
        // Each state that needs data starts its own coroutine here; the state machine reports the
        // result with a follow-up action, and states not listed are ignored.
        stateMachine.subscribeForever(viewModelScope) { state ->
            if (state is InventoryState.InventoryRefreshingState || state is InventoryState.InventoryLoadingState) {
                viewModelScope.launch {
                    // Adjustment reasons load at the same time as the first page; if the page
                    // fails, the error is reported and the reasons result is never awaited or
                    // used.
                    val adjustmentReasonsPending = async { repository.getAdjustmentReasons() }
                    val inventoryPromise = repository.getPagedInventory()
                    if (inventoryPromise !is ApiResponse.Success) {
                        handleApiError(inventoryPromise)
                        return@launch
                    }

                    // Load is dispatched only when both calls succeed, so the inventory and its
                    // adjustment reasons always arrive together.
                    adjustmentReasonsPending.await().also { reasonsPromise ->
                        if (reasonsPromise is ApiResponse.Success) {
                            stateMachine.dispatch(
                                InventoryActions.Load(
                                    inventoryItems = inventoryPromise.body.records,
                                    adjustmentReasons = reasonsPromise.body.adjustmentReasons
                                )
                            )
                        } else {
                            handleApiError(reasonsPromise)
                        }
                    }

                }

            } else if (state is InventoryState.OpenClaimCode) {
                // Opening a claim code loads the product group first, then the reply-to-buy
                // config, whose claim codes are dispatched along with the group.
                val productGroupId = state.productGroupId.toString()
                viewModelScope.launch {
                    repository.getProductGroup(productGroupId).also { resp ->
                        if (resp is ApiResponse.Success) {
                            // The config request runs in its own coroutine, started only after the
                            // product group call has succeeded.
                            viewModelScope.launch {
                                replyToBuySettingsRepository.getReplyToBuyConfig().also { cfg ->
                                    if (cfg is ApiResponse.Success) {
                                        val claimCodes = cfg.body.productGroupClaimCodes
                                        stateMachine.dispatch(InventoryActions.ProductGroupLoaded(resp.body, claimCodes))
                                    } else if (cfg is ApiResponse.ServerError && cfg.statusCode == 204) {
                                        // A 204 is shown as a failed reply-to-buy config
                                        val title = context.getString(R.string.reply_to_buy_config_failed_title)
                                        val body = context.getString(R.string.reply_to_buy_config_failed_body)
                                        stateMachine.dispatch(GlobalActions.Error(title, body))
                                    } else {
                                        handleApiError(cfg)
                                    }
                                }
                            }
                        } else {
                            handleApiError(resp)
                        }
                    }
                }
            } else if (state is InventoryState.FilteredInventoryRefreshingState) {
                // A filtered refresh fetches again with the previous search query only; the claim
                // code filter is not passed here.
                viewModelScope.launch {
                    val reasons = async { repository.getAdjustmentReasons() }

                    repository.getPagedInventory(searchQuery = state.previousState.searchQuery).also { response ->
                        if (response is ApiResponse.Success) {
                            reasons.await().also { reasonsResponse ->
                                if (reasonsResponse is ApiResponse.Success) {
                                    stateMachine.dispatch(
                                        InventoryActions.RefreshFilteredInventory(
                                            reasonsResponse.body.adjustmentReasons,
                                            response.body.records
                                        )
                                    )
                                } else {
                                    handleApiError(reasonsResponse)
                                }
                            }
                        } else {
                            handleApiError(response)
                        }
                    }

                }
            } else if (state is InventoryState.InventoryPendingFilteredState) {
                val filters = state.filters
                val query = state.searchQuery
                viewModelScope.launch {
                    // Runs the search for a pending filter with its query and claim code filter,
                    // and hands the records to LoadPendingResult.
                    repository.getPagedInventory(
                        searchQuery = query,
                        claimCodeFilterType = filters?.claimCodeFilterType
                    ).also { response ->
                        if (response is ApiResponse.Success) {
                            stateMachine.dispatch(
                                InventoryActions.LoadPendingResult(
                                    response.body.records
                                )
                            )
                        } else {
                            handleApiError(response)
                        }
                    }
                }
            } else if (state is InventoryState.InventoryFilteredState && state.inventoryItems.isEmpty() && state.keepChanges) {
                // An empty filtered result that keeps changes is treated as a barcode search, so
                // the search query is used as a SKU. The !! assumes this state always carries a
                // query.
                val sku = state.searchQuery!!
                viewModelScope.launch {
                    repository.getProductBySku(sku).also { resp ->
                        if (resp is ApiResponse.Success) {
                            stateMachine.dispatch(InventoryActions.ZeroItemsFromBarcodeSearch(resp.body))
                        } else {
                            val title = context.getString(R.string.barcode_not_found_product_error_title)
                            val body = context.getString(R.string.barcode_not_found_error_message, sku)
                            stateMachine.dispatch(GlobalActions.Error(title, body))
                        }
                    }
                }
            }
        }
    }

    /**
     * Authentication errors get their own global action; every other non-success response is
     * wrapped whole in ApiError.
     */
    private fun handleApiError(response: ApiResponse<*, *>) {
        if (response is ApiResponse.AuthenticationError) {
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        } else {
            stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }
}
