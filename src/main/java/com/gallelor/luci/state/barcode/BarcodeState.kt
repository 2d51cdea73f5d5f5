/*
 * BarcodeScanningState keeps the state that opened the scanner and builds the next state from it
 * for each barcode action. Depending on the action and on previousState's type, it edits an
 * order's line items, sends a UPC to inventory filtering or loading, or adds a scanned product to
 * a wholesale order before handing off to the wholesale state. Known actions that don't fit
 * previousState's type leave the scanner open, and all other actions go to the State default.
 */
package com.gallelor.luci.state.barcode

import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.receiving.OrderedItem
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.wholesale.WholesaleActions
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.luci.utils.any
import com.gallelor.luci.utils.plus

sealed class BarcodeState : State {
    /**
     * Adds no behaviour of its own and simply defers to the State interface's default.
     */
    override fun applyAction(actions: Actions): State {
        return super.applyAction(actions)
    }

    /**
     * previousState is both the screen to go back to and the source data for most results, so its
     * runtime type decides which branch does anything.
     */
    class BarcodeScanningState(val previousState : State) : BarcodeState() {

        override fun applyAction(action: Actions): State {
            when (action) {
                is BarcodeActions.AddItemToOrder -> {
                    (previousState as? OrdersState.EditOrderState)?.let {
                        // Line items are matched on product id, so scanning the same product twice
                        // raises one line's quantity and adds no second line.
                        val updatedItem = it.order.lineItems.firstOrNull { lineItem -> lineItem.product?.id == action.item.product.id }
                        val lineItems = if (updatedItem != null) {
                            it.order.lineItems.map { lineItem ->
                                if (lineItem == updatedItem) {
                                    lineItem.copy(quantity = lineItem.quantity + 1)
                                } else {
                                    lineItem
                                }
                            }
                        } else {
                            // A product not yet on the order is appended with quantity 1. For
                            // example, a first scan adds a line at 1, and the next scan of that
                            // product takes the branch above and raises it to 2.
                            it.order.lineItems.toMutableList().apply { add(LineItem.fromInventoryItem(action.item, 1)) }
                        }
                        val order = it.order.copy(lineItems = lineItems)
                        // The result takes the edit state's own previousState, so the scanner
                        // drops out of the back chain.
                        return OrdersState.EditOrderState(order = order, previousState = it.previousState)
                    }
                }
                is BarcodeActions.SaveCreatedOrder -> {
                    (previousState as OrderCreationState.BuildOrderState).let {
                        return OrdersState.EditOrderState(order = action.order, previousState = it.previousState)
                    }
                }
                is BarcodeActions.SaveUpdatedOrder -> {
                    (previousState as OrdersState.EditOrderState).let {
                        // Rebuilds the edit state with its unchanged order, which closes the
                        // scanner.
                        return OrdersState.EditOrderState(order = it.order, previousState = it.previousState)
                    }
                }
                is BarcodeActions.ScanBarcode -> {
                    if (previousState is InventoryState.InventoryLoadedState) {
                        // From an unfiltered list, the UPC starts a pending filter with
                        // reapplyFilters set. From a filtered list, the current filters are
                        // carried along.
                        return InventoryState.InventoryPendingFilteredState(previousState, action.upc, reapplyFilters = true)
                    } else if (previousState is InventoryState.InventoryFilteredState) {
                        return InventoryState.InventoryPendingFilteredState(previousState, action.upc, previousState.filters, true)
                    } else if (previousState is InventoryState.InventoryLoadingState) {
                        // While inventory is still loading, loading restarts with the UPC.
                        return InventoryState.InventoryLoadingState(action.upc)
                    } else if (previousState is OrdersState.EditOrderState) {
                        // An order being edited ignores the scanned UPC and just returns to the
                        // edit screen.
                        return OrdersState.EditOrderState(order = previousState.order, previousState = previousState.previousState)
                    }
                }
                is BarcodeActions.SelectWholesaleOrderProduct -> {
                    if (previousState is WholesaleState.SelectedOrderState) {
                        val order = if (previousState.order.orderedItems.any { it.product.id == action.product.id }) {
                            previousState.order
                        } else {
                            previousState.order.copy(orderedItems = previousState.order.orderedItems + OrderedItem(
                                id = -(Math.random() * 10000).toInt(),
                                product = action.product,
                                quantity = 0,
                                description = action.product.name,
                                itemNumberRetailerAssigned = action.product.itemNumberRetailerAssigned
                            ))
                        }
                        val selectedOrderState = WholesaleState.SelectedOrderState(order = order, previousState = previousState.previousState, pendingItems = previousState.pendingItems)
                        // The !! throws NullPointerException if combinedItems has no entry for the
                        // product id.
                        val combinedItem = order.combinedItems.firstOrNull { it.product.id == action.product.id }!!
                        // The result is whatever the wholesale state returns for the barcode add.
                        return selectedOrderState.applyAction(WholesaleActions.AddItemViaBarcodeScanning(combinedItem))
                    } else if (previousState is WholesaleState.SearchSelectedOrderState) {
                        val order = if (previousState.matchingOrder.orderedItems.any { it.product.id == action.product.id }) {
                            previousState.matchingOrder
                        } else {
                            previousState.matchingOrder.copy(orderedItems = previousState.matchingOrder.orderedItems + OrderedItem(
                                id = -(Math.random() * 10000).toInt(),
                                product = action.product,
                                quantity = 0,
                                description = action.product.name,
                                itemNumberRetailerAssigned = action.product.itemNumberRetailerAssigned
                            ))
                        }
                        // Unlike the branch above, the back target is taken from three levels up
                        // the search state's chain, so the search screens are skipped on the way
                        // back.
                        val selectedOrderState = WholesaleState.SelectedOrderState(order = order, previousState = previousState.previousState.previousState, pendingItems = previousState.pendingItems)
                        val combinedItem = order.combinedItems.firstOrNull { it.product.id == action.product.id }!!
                        return selectedOrderState.applyAction(WholesaleActions.AddItemViaBarcodeScanning(combinedItem))
                    }
                }
                is BarcodeActions.AddItemToInventory -> {
                    // backState is a loading state with no UPC, so leaving the editor reloads the
                    // whole inventory.
                    return InventoryState.EditProductState(product = action.product, scanAfterSave = action.editable, backState = InventoryState.InventoryLoadingState(null))
                }
                is BarcodeActions.Back -> {
                    // Inventory screens are reloaded from scratch and not returned as they were,
                    // while any other previous state is restored unchanged.
                    return if (previousState is InventoryState.InventoryLoadedState || previousState is InventoryState.InventoryFilteredState || previousState is InventoryState.EditProductState) {
                        InventoryState.InventoryLoadingState(null)
                    } else {
                        previousState
                    }
                }
                else -> return super.applyAction(action)
            }
            // A known barcode action that does not fit the previous state keeps the scanner open
            return this
        }
    }

}
