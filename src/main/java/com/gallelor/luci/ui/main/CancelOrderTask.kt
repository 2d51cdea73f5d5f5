/*
 * Cancels the order through the repository, then reloads it by id and dispatches CancelOrder with
 * the reloaded order and a localized success message. A failure at either step goes to
 * handleError, and in that case no cancel action is dispatched.
 */
package com.gallelor.luci.ui.main

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.wayroo.R

internal class CancelOrderTask(private val viewModel: MainViewModel, private val order: Order) {

	suspend operator fun invoke() {
		with(viewModel) {

			val response = ordersRepository.cancelOrder(order)
			if (response is ApiResponse.Success) {

				// The dispatch carries the order as returned after cancelling, not the
				// constructor's copy.
				val orderResponse = ordersRepository.getOrder(
						orderId = order.orderId
				)

				if (orderResponse is ApiResponse.Success) {
					stateMachine.dispatch(
							OrdersActions.CancelOrder(
									order = orderResponse.body,
									reason =  context.getString(R.string.cancel_order_success_message)
							)
					)
				}
				else {
					viewModel.handleError(orderResponse)
				}
			}
			else {
				viewModel.handleError(response)
			}
		}
	}
}
