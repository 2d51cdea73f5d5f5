/*
 * Starts loading customer history for the customer held in a LoadingOrderCustomerHistoryState,
 * beginning from an empty list.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState

internal suspend fun MainViewModel.handleLoadingCustomerHistory(newState: State) {
        newState as OrdersState.LoadingOrderCustomerHistoryState
        loadCustomerHistory(newState.customer, emptyList())
    }
