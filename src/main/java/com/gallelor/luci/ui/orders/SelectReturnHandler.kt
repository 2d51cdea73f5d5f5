/*
 * Turns a tapped return into a SelectReturn action dispatched to the view model's state machine.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.state.orders.OrdersActions

internal class SelectReturnHandler(
	private val fragment: OrderDetailFragment,
) : (OrderReturn) -> Unit {
	override fun invoke(orderReturn: OrderReturn) {
		fragment.viewModel.stateMachine.dispatch(OrdersActions.SelectReturn(orderReturn))
	}
}
