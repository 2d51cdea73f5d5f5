/*
 * Submits an OrderCreation to the orders repository as one suspend step and routes the response: a
 * success saves the order into the state machine, and a failure goes to handleError.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.state.creation.OrderCreationActions

private class AddItemsToCreatedOrderTask(
		private val viewModel: MainViewModel,
		private val creation: OrderCreation
) {

	suspend operator fun invoke() {

		with(
				viewModel
		) {
			val response = ordersRepository.createOrder(
					creation
			)

			if (response is ApiResponse.Success) {
				// The response body is cast to Order and has its item names filled in before
				// SaveOrder is dispatched.
				stateMachine.dispatch(
						OrderCreationActions.SaveOrder(
										(response.body as Order).withFilledItemNames()
								)
				)
			}
			else {
				viewModel.handleError(
						response
				)
			}
		}
	}
}
