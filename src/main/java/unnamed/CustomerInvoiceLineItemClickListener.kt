/*
 * Routes a click to one of three handlers picked by kind, casting first, second and third to the
 * types that branch expects, so a mismatched set throws ClassCastException only when clicked. Kind
 * 0 starts editing a customer, or that customer's details on an order when an order is given. Kind
 * 1 sends the edited order's invoice unless its total is zero or ProPay sign-up is needed first.
 * Any other kind opens a popup menu of actions for a line item.
 */
package unnamed

import android.content.res.Resources
import android.view.View
import android.widget.PopupMenu
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.customers.CustomerDetailFragment
import com.gallelor.luci.ui.orders.EditOrderFragment
import com.gallelor.luci.ui.orders.OrdersLineItemsAdapter
import com.gallelor.wayroo.R

class CustomerInvoiceLineItemClickListener(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = first as CustomerDetailFragment
                val customer = second as Customer
                val order = third as Order?
                val stateMachine = fragment.viewModel.stateMachine
                // A null order means the customer is edited on its own rather than through an
                // order.
                if (order == null) {
                    stateMachine.dispatch(CustomersActions.StartEditCustomer(customer))
                } else {
                    stateMachine.dispatch(OrdersActions.EditOrderCustomerDetails(customer, order))
                }
            }
            1 -> {
                val editOrderState = first as OrdersState.EditOrderState
                val editOrder = second as EditOrderFragment
                val storeInfo = third as StoreInfo?
                if (editOrderState.order.orderTotal == 0.0) {
                    editOrder.handleZeroTotal()
                } else if (storeInfo != null && storeInfo.initialized && !storeInfo.isProPayAccepted) {
                    val stateMachine = editOrder.viewModel.stateMachine
                    stateMachine.dispatch(GlobalActions.RequestProPaySignUp(stateMachine.state.value as State))
                } else {
                    editOrder.viewModel.stateMachine.dispatch(OrdersActions.SendInvoice())
                }
            }
            else -> {
                val holder = first as OrdersLineItemsAdapter.LineItemViewHolder
                val item = second as LineItem
                val adapter = third as OrdersLineItemsAdapter
                val menu = PopupMenu(v.context, holder.actionsMenu)
                val resources: Resources = holder.resources
                // Free items leave out the give-away entry, so every later item id shifts down by
                // one; each branch pairs its ids with its own menu listener.
                if (!item.isFree) {
                    menu.menu.add(0, 0, 0, resources.getString(R.string.GIVE_AWAY))
                    menu.menu.add(0, 1, 1, resources.getString(R.string.CHANGE_QUANTITY))
                    menu.menu.add(0, 2, 2, resources.getString(R.string.REMOVE))
                    menu.menu.add(0, 3, 3, resources.getString(R.string.cancel))
                    menu.setOnMenuItemClickListener(LineItemMenuListener(item, adapter, holder))
                } else {
                    menu.menu.add(0, 0, 0, resources.getString(R.string.CHANGE_QUANTITY))
                    menu.menu.add(0, 1, 1, resources.getString(R.string.REMOVE))
                    menu.menu.add(0, 2, 2, resources.getString(R.string.cancel))
                    menu.setOnMenuItemClickListener(FreeLineItemMenuListener(adapter, item, holder))
                }
                menu.show()
            }
        }
    }

}
