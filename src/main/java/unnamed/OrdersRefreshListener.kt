package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.orders.OrdersFragment

/**
 * Pull-to-refresh on the orders list: enters the refreshing state, which keeps the filter, and
 * reloads the first page under it.
 */
class OrdersRefreshListener(private val fragment: OrdersFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.mainViewModel.stateMachine.dispatch(OrdersActions.Refresh())
        // Runs after Refresh is dispatched, so the load starts from the refreshing state.
        fragment.mainViewModel.getOrdersForStore()
    }
}
