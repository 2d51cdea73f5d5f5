package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.orders.OrdersActions

/**
 * Null query or page is passed straight through, and only the page's records reach state.
 */
private suspend fun MainViewModel.loadInventoryItems(query: String?, page: Int?) {
    val response = inventoryRepository.getPagedInventory(
        query = query,
        page = page
    )

    if (response is ApiResponse.Success) {
        stateMachine.dispatch(OrdersActions.OnLoadedItems(response.body.records))
    } else {
        handleError(response)
    }
}
