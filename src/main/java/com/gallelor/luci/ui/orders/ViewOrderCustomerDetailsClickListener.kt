/*
 * Handles a click on the customer details button by dispatching a ViewOrderCustomerDetails action
 * with the order's customer and the order itself.
 */
package com.gallelor.luci.ui.orders

import android.view.View
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

class ViewOrderCustomerDetailsClickListener(
    private val fragment: OrderDetailFragment,
    private val state: State,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The state is captured when the listener is set and must be a SelectedOrderState, and
        // OrderStateCollector creates this listener only for that state.
        fragment.viewModel.stateMachine.dispatch(
            OrdersActions.ViewOrderCustomerDetails(
                (state as OrdersState.SelectedOrderState).order.customer,
                state.order,
            ),
        )
    }
}
