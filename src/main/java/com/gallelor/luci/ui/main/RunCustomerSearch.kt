/*
 * Searches customers for the query and dispatches CustomerSearch with the total count, the query
 * and the returned records; a failed response is dropped without any error handling.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.creation.OrderCreationActions

internal suspend fun MainViewModel.runCustomerSearch(query: String) {
    when (val response = customerRepository.searchCustomers(0, query)) {
        is ApiResponse.Success -> response.body.let { result ->
            stateMachine.dispatch(
                OrderCreationActions.CustomerSearch(result.totalRecords, query, result.records)
            )
        }
        else -> {}
    }
}
