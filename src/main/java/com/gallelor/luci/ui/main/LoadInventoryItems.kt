package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.orders.OrdersActions

/**
 * Null query or order id is passed straight through, and only the page's records reach state.
 */
internal suspend fun MainViewModel.loadInventoryItems(query: String?, orderId: Int?) {
    val response = inventoryRepository.getPagedInventory(
        searchQuery = query,
        productId = orderId
    )

    if (response is ApiResponse.Success) {
        stateMachine.dispatch(OrdersActions.OnLoadedItems(response.body.records))
    } else {
        handleError(response)
    }
}
