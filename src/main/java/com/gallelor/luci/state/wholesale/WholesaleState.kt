/*
 * Models the wholesale receiving screens as immutable states: each applyAction takes an action and
 * returns the next State, usually a new instance, and never mutates the current one. The flow runs
 * from loading the open or closed order lists, through list search and deletion, to loading one
 * order, editing per-item adjustments, and saving. Nested screens keep the state they came from in
 * previousState, so back, cancel and reject actions return to it with its data unchanged. Pending
 * adjustments live in SelectedOrderState.pendingItems, one per product id, and are carried through
 * item edits, searches and dialogs until the order is saved or the changes are discarded.
 */
package com.gallelor.luci.state.wholesale

import com.gallelor.luci.api.models.receiving.Adjustment
import com.gallelor.luci.api.models.receiving.CombinedItem
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.Backable
import com.gallelor.luci.state.interfaces.DestinationTitleInt
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.wholesale.WholesaleOrderStatus
import com.gallelor.luci.utils.plus
import com.gallelor.luci.utils.plusAll
import com.gallelor.wayroo.R

/**
 * Every subclass shows the wholesale title unless it overrides titleRes; any action a subclass
 * does not match falls through to the shared applyAction at the bottom.
 */
sealed class WholesaleState : DestinationTitleInt(R.string.wholesale_title), State {
    /**
     * The first screen before any list has arrived; status is the tab to show and defaults to the
     * open orders.
     */
    class LoadingWholesaleState(val status: WholesaleOrderStatus = WholesaleOrderStatus.OPEN) : WholesaleState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.LoadWholesaleOrders -> {
                    if (action.status == WholesaleOrderStatus.OPEN) {
                        // The new state keeps this state's own status, not the action's, so the
                        // tab shown does not jump when a list arrives.
                        LoadedWholesaleState(status, openOrders = action.orders)
                    } else {
                        // The open list is set to empty rather than null because openOrders is
                        // non-nullable, while closedOrders stays null until that list is loaded.
                        LoadedWholesaleState(status, openOrders = listOf(), closedOrders = action.orders)
                    }
                }
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Holds both tabs at once so switching status needs no reload; closedOrders is null until the
     * closed list has been fetched, and refreshing is false in every new state except the one
     * built by StartRefreshing, so any completed load clears it.
     */
    class LoadedWholesaleState(
        val status: WholesaleOrderStatus,
        val openOrders: List<WholesaleOrder>,
        val closedOrders: List<WholesaleOrder>? = null,
        val refreshing: Boolean = false
        ) : WholesaleState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.BeginLoadingWholesaleOrder -> {
                    // Passing this as the parent lets Back from the order return to these exact
                    // lists without reloading.
                    LoadingSelectedOrderState(action.order, this)
                }

                is WholesaleActions.LoadWholesaleOrders -> {
                    if (action.status == WholesaleOrderStatus.OPEN) {
                        // A fresh load replaces only the list for the action's status; the other
                        // list is carried over untouched.
                        LoadedWholesaleState(status, action.orders, closedOrders)
                    } else {
                        LoadedWholesaleState(status, openOrders, action.orders)
                    }
                }

                is WholesaleActions.DeleteOrder -> {
                    // The pending deletion keeps this list as its parent so it can be returned to.
                    DeleteWholesaleOrderState(action.orderIndex, this)
                }

                is WholesaleActions.LoadMore -> {
                    if (action.status == WholesaleOrderStatus.OPEN) {
                        // LoadMore appends a page to the end of the matching list; a closed list
                        // that was never loaded is treated as empty, so the first page becomes the
                        // whole list.
                        LoadedWholesaleState(status, openOrders.plusAll(action.orders), closedOrders)
                    } else {
                        LoadedWholesaleState(status, openOrders, (closedOrders ?: listOf()).plusAll(action.orders))
                    }
                }

                is WholesaleActions.SetOrderStatus -> {
                    // Only the visible tab changes; both cached lists are kept.
                    LoadedWholesaleState(status = action.status, openOrders, closedOrders)
                }

                is WholesaleActions.StartRefreshing -> {
                    LoadedWholesaleState(status, openOrders, closedOrders, refreshing = true)
                }

                is GlobalActions.Search -> {
                    // The search keeps this list as previousState so clearing the search restores
                    // it exactly.
                    SearchOrderState(action.query, status, this)
                }

                else -> super.applyAction(action)
            }
        }
    }

    /**
     * openResults and closedResults start as null and stay null until the search's own loads
     * arrive, which tells an unloaded search apart from one with no matches.
     */
    class SearchOrderState(val query: String, val status: WholesaleOrderStatus, val previousState: LoadedWholesaleState, val openResults: List<WholesaleOrder>? = null, val closedResults: List<WholesaleOrder>? = null, val refreshing: Boolean = false) : WholesaleState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.BeginLoadingWholesaleOrder -> {
                    // Opening an order from search results uses the pre-search list as parent, so
                    // leaving the order lands on the list, not on the search.
                    LoadingSelectedOrderState(action.order, previousState)
                }

                is WholesaleActions.LoadWholesaleOrders -> {
                    if (action.status == WholesaleOrderStatus.OPEN) {
                        // Results for each status are replaced independently, in the same way as
                        // the unfiltered list.
                        SearchOrderState(query, status, previousState, action.orders, closedResults)
                    } else {
                        SearchOrderState(query, status, previousState, openResults, action.orders)
                    }
                }

                is WholesaleActions.LoadMore -> {
                    if (action.status == WholesaleOrderStatus.OPEN) {
                        // Paging appends to the matching result list, treating an unloaded list as
                        // empty.
                        SearchOrderState(query, status, previousState, (openResults ?: listOf()).plusAll(action.orders), closedResults)
                    } else {
                        SearchOrderState(query, status, previousState, openResults, (closedResults ?: listOf()).plusAll(action.orders))
                    }
                }

                is WholesaleActions.SetOrderStatus -> {
                    // Switching the tab keeps both result lists, so either tab redisplays without
                    // reloading.
                    SearchOrderState(query, action.status, previousState, openResults, closedResults)
                }

                is WholesaleActions.StartRefreshing -> {
                    SearchOrderState(query, status, previousState, openResults, closedResults, refreshing = true)
                }

                is GlobalActions.Search -> {
                    // Repeating the same query returns this unchanged, keeping loaded results; a
                    // different query starts a fresh search with both result lists reset to null.
                    if (action.query != query) SearchOrderState(action.query, status, previousState) else this
                }

                is GlobalActions.ClearSearch -> {
                    // Leaving search discards the results and any status chosen during the search,
                    // returning the list exactly as it was before.
                    previousState
                }

                is WholesaleActions.DeleteOrder -> {
                    // The delete screen's parent is the pre-search list, so the search is left
                    // behind.
                    DeleteWholesaleOrderState(action.orderIndex, previousState)
                }

                else -> super.applyAction(action)
            }
        }
    }

    /**
     * orderId is filled from the action's orderIndex; once the deletion is confirmed the cached
     * lists are dropped and both are reloaded from scratch.
     */
    class DeleteWholesaleOrderState(val orderId: Int, override val previousState: LoadedWholesaleState) : WholesaleState(), Backable {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.OrderDeleted -> {
                    // Always reloads on the open tab, whatever tab was showing before.
                    LoadingWholesaleState(WholesaleOrderStatus.OPEN)
                }

                else -> {
                    super.applyAction(action)
                }
            }
        }
    }

    class LoadingSelectedOrderState(val order: WholesaleOrder, override val previousState: LoadedWholesaleState) : WholesaleState(), Backable {
        override val titleRes = R.string.wholesale_order_title
        /**
         * The title gets the order's external id with a leading hash, for example id 1234 gives
         * "#1234".
         */
        override val params = listOf("#${order.externalOrderId}")

        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.LoadWholesaleOrder -> {
                    // A freshly loaded order starts with no pending adjustments.
                    SelectedOrderState(action.order, previousState, listOf())
                }

                else -> super.applyAction(action)
            }
        }
    }

    class SelectedOrderState(val order: WholesaleOrder, override val previousState: LoadedWholesaleState, val pendingItems: List<Adjustment>) : WholesaleState(), Backable {
        override val titleRes = R.string.wholesale_order_title
        override val params = listOf("#${order.externalOrderId}")
        val receivedQuantity = order.combinedItems.sumOf { item -> if (item.quantityOrdered == 0) pendingItems.find { it.productId == item.product.id }?.quantity ?: 0 else item.quantityOrdered }
        /**
         * Adds what has already been received to what is pending; for example items with 2 and 3
         * received plus a pending adjustment of 4 give 9.
         */
        val totalQuantity = order.combinedItems.sumOf { item -> item.quantityRecd } + pendingItems.sumOf { it.quantity }
        val allQuantitiesValid: Boolean = order.combinedItems.isEmpty() || !order.combinedItems.all { it.quantityOrdered != 0 && it.quantityOrdered <= it.quantityRecd}

        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.SaveOrder -> {
                    // Ask for confirmation only when the pending changes cover every ordered quantity
                    if (pendingItems.isNotEmpty() && order.combinedItems.all { item -> item.quantityOrdered <= (item.quantityRecd + (pendingItems.find { it.productId == item.product.id }?.quantity ?: 0))}) {
                        // For example an item ordered 5, received 2 with 3 pending gives 5 ≤ 5; if
                        // that holds for every item, the user confirms before saving. If anything
                        // stays short or nothing is pending, saving starts straight away.
                        RequestSaveWholesaleOrderState(this)
                    } else {
                        SavingWholesaleOrderState(this)
                    }
                }

                is WholesaleActions.LoadWholesaleOrderItem -> {
                    // Opening an item for editing starts from its existing pending adjustment, or
                    // from its received quantity when it has none.
                    SelectedOrderItemState(action.item, this)
                }

                is WholesaleActions.AddItemViaBarcodeScanning -> {
                    // A scanned item starts with a quantity of at least 1.
                    SelectedOrderItemState(action.item, this, pendingChanges = 0)
                }

                is WholesaleActions.ReceiveAll -> {
                    // Builds a new pending list from scratch: each item still short gets an
                    // adjustment for the remainder, for example ordered 10 with 4 received gives
                    // 6, and items with nothing left are dropped, along with any pending entries
                    // they had.
                    val pendingQuantities = order.combinedItems.mapNotNull { item ->
                        val toReceive = item.quantityOrdered - (item.quantityRecd + (pendingItems.find { it.productId == item.id }?.quantity ?: 0))
                        if (toReceive > 0)
                            // A retailer item number already entered in a pending change is kept
                            // over the one on the item.
                            Adjustment(item.product.id, toReceive, pendingItems.find { it.productId == item.product.id }?.itemNumberRetailerAssigned ?: item.itemNumberRetailerAssigned)
                        else
                            null
                    }
                    SelectedOrderState(order, previousState, pendingQuantities)
                }

                is GlobalActions.Back -> {
                    // With no pending changes Back goes straight to the list; otherwise the user
                    // must confirm discarding them.
                    if (pendingItems.isEmpty())
                        previousState
                    else
                        RequestCancelSelectedOrderChangesState(this)
                }

                is GlobalActions.Search -> {
                    // The search wraps this state, so the pending changes survive it.
                    SearchSelectedOrderState(action.query, this)
                }

                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Copies the order's title and figures so the order screen can keep showing behind the
     * confirmation.
     */
    class RequestCancelSelectedOrderChangesState(override val previousState: SelectedOrderState) : WholesaleState(), Backable {
        override val titleRes = previousState.titleRes
        override val params = previousState.params
        val order = previousState.order
        val pendingItems = previousState.pendingItems
        val receivedQuantity = previousState.receivedQuantity
        val totalQuantity = previousState.totalQuantity

        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.AcceptCancelChanges -> {
                    // Discarding goes two levels up to the order list, so the pending adjustments
                    // are lost.
                    previousState.previousState
                }

                is WholesaleActions.CancelBack -> {
                    // Declining returns to the order with its pending changes intact.
                    previousState
                }

                else -> super.applyAction(action)
            }
        }
    }

    class SearchSelectedOrderState(val query: String, override val previousState: SelectedOrderState) : WholesaleState(), Backable {
        override val titleRes = previousState.titleRes
        override val params = previousState.params
        val pendingItems = previousState.pendingItems
        val receivedQuantity = previousState.receivedQuantity
        val totalQuantity = previousState.totalQuantity
        /**
         * Shows only the items whose id contains the query, or whose retailer item number,
         * description, product name or SKU contains it ignoring case; for example "ab" matches SKU
         * "XAB-1". Items with a null number or description simply do not match on that field.
         */
        val matchingOrder = previousState.order.copy(orderedItems = previousState.order.orderedItems.filter { item ->
            item.id.toString().contains(query) ||
            item.itemNumberRetailerAssigned?.lowercase()?.contains(query.lowercase()) ?: false ||
            item.description?.lowercase()?.contains(query.lowercase()) ?: false ||
                    item.product.name.lowercase().contains(query.lowercase()) ||
                    item.product.sku.lowercase().contains(query.lowercase())
        })

        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.ReceiveAll -> {
                    // The cast holds because SelectedOrderState always answers ReceiveAll with a
                    // new SelectedOrderState; the result is wrapped again so the search stays open
                    // over the updated order.
                    val newState: SelectedOrderState = previousState.applyAction(action) as SelectedOrderState
                    SearchSelectedOrderState(query, newState)
                }

                is WholesaleActions.LoadWholesaleOrderItem -> {
                    // Item edits return to the unfiltered order rather than to this search.
                    SelectedOrderItemState(action.item, previousState)
                }

                is WholesaleActions.AddItemViaBarcodeScanning -> {
                    SelectedOrderItemState(action.item, previousState, pendingChanges = 0)
                }

                is GlobalActions.Back, is GlobalActions.ClearSearch -> {
                    previousState
                }

                is WholesaleActions.SaveOrder -> {
                    // Saving is delegated, so the same confirmation rule applies as on the
                    // unfiltered order.
                    previousState.applyAction(action)
                }

                is GlobalActions.Search -> {
                    // A new query always rebuilds the filter over the unfiltered order.
                    SearchSelectedOrderState(action.query, previousState)
                }

                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Edits one item's adjustment in pendingChanges without touching the order's pending list
     * until the changes are queued.
     */
    class SelectedOrderItemState(val item: CombinedItem, override val previousState: SelectedOrderState, val pendingChanges: Adjustment) : WholesaleState(), Backable {
        /**
         * True only when something was ordered, something was received, and the received amount
         * has reached the ordered amount.
         */
        val isReceivable = item.quantityOrdered <= item.quantityRecd && item.quantityOrdered != 0 && item.quantityRecd != 0

        companion object {
            /**
             * Reuses the item's existing pending adjustment if there is one; otherwise it starts
             * from the received quantity, raised to 1 when adding, so received 0 gives 1 when
             * scanning and 0 when opening, and received 3 gives 3 either way.
             */
            fun adjustmentFor(item: CombinedItem, pendingItems: List<Adjustment>, isAdding: Boolean): Adjustment {
                return pendingItems.find { it.productId == item.product.id }
                    ?: Adjustment(item.product.id, maxOf(item.quantityRecd, if (isAdding) 1 else 0), item.itemNumberRetailerAssigned)
            }
        }

        constructor(item: CombinedItem, state: SelectedOrderState) : this(item, state, adjustmentFor(item, state.pendingItems, false))
        constructor(item: CombinedItem, previousState: SelectedOrderState, pendingChanges: Int) : this(item, previousState, adjustmentFor(item, previousState.pendingItems, true))

        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.QueueOrderChanges -> {
                    val newList =
                        if (previousState.pendingItems.find { it.productId == pendingChanges.productId } == null)
                            previousState.pendingItems + pendingChanges
                        else
                            previousState.pendingItems.map {
                                if (it.productId == pendingChanges.productId)
                                    pendingChanges
                                else
                                    it
                            }
                    SelectedOrderState(previousState.order, previousState.previousState, newList)
                }

                is WholesaleActions.UpdateItemQuantity -> {
                    // Quantity and item number edits make a new copy of the adjustment and stay on
                    // this screen.
                    SelectedOrderItemState(item, previousState, pendingChanges.copy(quantity = action.quantity))
                }

                is WholesaleActions.UpdateItemNumber -> {
                    SelectedOrderItemState(item, previousState, pendingChanges.copy(itemNumberRetailerAssigned = action.itemNumber))
                }

                is WholesaleActions.Back -> {
                    // Leaving without queueing returns to the order and drops this item's edits.
                    previousState
                }

                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Shown while the save runs; nothing here sends the save, and the state only changes when
     * MarkOrderAsRecd arrives.
     */
    class SavingWholesaleOrderState(override val previousState: SelectedOrderState) : WholesaleState(), Backable {
        val order = previousState.order
        val pendingItems = previousState.pendingItems
        val receivedQuantity = previousState.receivedQuantity
        val totalQuantity = previousState.totalQuantity
        override val titleRes = previousState.titleRes
        override val params = previousState.params

        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.MarkOrderAsRecd -> {
                    val oldState = previousState.previousState
                    val newOpenOrders = oldState.openOrders.filter { it.id != order.id }
                    // The saved order is removed from the cached open list by id; the closed list
                    // resets to null, so it is fetched again when needed.
                    LoadedWholesaleState(oldState.status, newOpenOrders)
                }

                is GlobalActions.Back -> {
                    // Back is ignored while saving, so the user cannot leave mid-save.
                    this
                }

                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Asks whether saving should close the order, since the pending changes cover every ordered
     * quantity.
     */
    class RequestSaveWholesaleOrderState(override val previousState: SelectedOrderState) : WholesaleState(), Backable {
        val order = previousState.order
        val pendingItems = previousState.pendingItems
        val receivedQuantity = previousState.receivedQuantity
        val totalQuantity = previousState.totalQuantity
        override val titleRes = previousState.titleRes
        override val params = previousState.params

        override fun applyAction(action: Actions): State {
            return when (action) {
                is WholesaleActions.RejectClosingOrder -> {
                    // Rejecting returns to the order with its pending changes intact.
                    previousState
                }

                is WholesaleActions.AcceptClosingOrder -> {
                    SavingWholesaleOrderState(previousState)
                }

                else -> super.applyAction(action)
            }
        }
    }

    /**
     * All subclasses reach this through their else branches, so actions they do not handle are
     * passed on to the inherited implementation.
     */
    override fun applyAction(action: Actions): State {
        return super.applyAction(action)
    }
}
