/*
 * Submits the new order and, on success, dispatches the server's returned order, passed through
 * withFilledItemNames, as the saved order; failures go to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.state.creation.OrderCreationActions

internal suspend fun MainViewModel.submitOrderCreation(
    order: OrderCreation
) {
    val response = ordersRepository.createOrder(order)

    if (response is ApiResponse.Success) {
        stateMachine.dispatch(
            action = OrderCreationActions.SaveOrder(
                order = response.body.withFilledItemNames()
            )
        )
    } else
        handleError(response)
}
