/*
 * Reloads customers for the current screen: the full list when selecting, the stored query's
 * results when searching; any other state does nothing.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.state.creation.OrderCreationState

internal suspend fun MainViewModel.refreshCustomerList() {
    state.value.let { value ->
        when (value) {
            is OrderCreationState.SelectCustomerState -> loadCustomers()
            is OrderCreationState.SearchCustomerState -> searchCustomers(value.query)
        }
    }
}
