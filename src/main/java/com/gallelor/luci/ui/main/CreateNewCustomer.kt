/*
 * Creates a customer from name and email, passing null for the three remaining arguments, and on
 * success dispatches the returned customer into order-creation state; otherwise handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.creation.OrderCreationActions

internal suspend fun MainViewModel.createNewCustomer(
    firstName: String,
    lastName: String,
    email: String
) {
    val response = customerRepository.createCustomer(
        firstName = firstName,
        lastName = lastName,
        email = email,
        null,
        null,
        null
    )

    if (response is ApiResponse.Success) {
        stateMachine.dispatch(
            OrderCreationActions.CreateCustomer(
                customer = response.body
            )
        )
    } else
        handleError(response)
}
