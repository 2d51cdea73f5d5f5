/*
 * Requests the next page of inventory for whichever item selection or search screen is active, and
 * dispatches the records as OrdersActions.LoadMoreInventory. The active state supplies the items
 * already shown and an optional search query. For order editing screens, it also supplies the
 * edited order's orderId as productId.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

internal suspend fun MainViewModel.loadMoreInventoryItems() {
        // If the state matches no branch, these defaults stay, so page 0 is requested with no
        // query or productId.
        var currentInventory = emptyList<InventoryItem>()
        var queryFilter: String? = null
        var productId: Int? = null
        when (val loadedState = state.value) {
            is OrdersState.SelectItemState -> {
                currentInventory = loadedState.selectionItems
                productId = loadedState.editState.order.orderId
            }
            is OrdersState.SearchItemState -> {
                currentInventory = loadedState.selectionItems
                productId = loadedState.selectState.editState.order.orderId
                queryFilter = loadedState.query
            }
            is OrderCreationState.SelectItemState -> {
                currentInventory = loadedState.selectionItems
            }
            is OrderCreationState.SearchItemState -> {
                currentInventory = loadedState.selectionItems
                queryFilter = loadedState.query
            }
        }
        // Only load more when the current list holds whole pages
        if (currentInventory.size % pageSize != 0) return
        // With a page size of 20 and 40 items held, page 2 is requested next.
        val currentPage = currentInventory.size / pageSize
        val result = inventoryRepository.getPagedInventory(
            currentPage,
            searchQuery = queryFilter,
            productId = productId,
        )
        if (result is ApiResponse.Success) {
            stateMachine.dispatch(OrdersActions.LoadMoreInventory(result.body.records))
        } else {
            handleError(result)
        }
    }
