/*
 * Fetches the order again by id, sends that fetched copy through updateOrder, and dispatches
 * BeginCheckout with it only after both calls succeed. The first failed response goes to
 * handleError and ends the chain.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.orders.OrdersActions

internal class BeginCheckoutTask(
		private val viewModel: MainViewModel,
		private val order: Order
) {

	suspend operator fun invoke() {

		with(
				viewModel
		) {

			val orderResponse = ordersRepository.getOrder(
					order.orderId
			)

			if (orderResponse is ApiResponse.Success) {

				// This shadows the constructor's order, so the update and the dispatch use the
				// fetched copy.
				val order = orderResponse.body

				val response = ordersRepository.updateOrder(
						order
				)

				if (response is ApiResponse.Success) {

					this.stateMachine.dispatch(
							OrdersActions.BeginCheckout(
									order =  order
							)
					)
				}
				else {
					this.handleError(response)
				}
			}
			else {
				this.handleError(orderResponse)
			}
		}
	}
}
