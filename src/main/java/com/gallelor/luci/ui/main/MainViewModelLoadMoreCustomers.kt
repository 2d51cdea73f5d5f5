/*
 * Fetches further customers while a customer selection or search screen is shown and dispatches
 * them as LoadMoreCustomers, passing the size of the list already held to getCustomers.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.creation.OrderCreationState

/**
     * Loads more customers to add to the end of the current customer list from the API.
     * */
    internal suspend fun MainViewModel.loadMoreCustomers() {
        val loadedState = state.value as? OrderCreationState ?: return
        // Both screen states keep a customers list; any other creation state stops here without
        // making a request.
        val currentCount = when (loadedState) {
            is OrderCreationState.SelectCustomerState -> loadedState.customers.size
            is OrderCreationState.SearchCustomerState -> loadedState.customers.size
            else -> return
        }

        val result =
            customerRepository.getCustomers(currentCount)
        if (result is ApiResponse.Success) {
            stateMachine.dispatch(OrderCreationActions.LoadMoreCustomers(newCustomers = result.body.records))
        }
    }
