/*
 * Shows a customer's order history from the activity-scoped CustomersViewModel as a list, an
 * empty-history message, a loading indicator and a bottom bar with the order count and summed
 * totals. When the adapter reports an order, the fragment dispatches SelectOrder to the view
 * model's state machine. Scrolling to the end of the list asks the view model for more orders
 * while fewer are loaded than totalCount. The binding exists only between onCreateView and
 * onDestroyView, and onViewCreated relies on it being set. State collection runs only while the
 * view lifecycle is at least STARTED and ends with the view.
 */
package com.gallelor.luci.ui.customers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.makeGone
import com.gallelor.luci.makeVisible
import com.gallelor.luci.setOnScrollEnd
import com.gallelor.luci.databinding.FragmentCustomerHistoryBinding
import com.gallelor.luci.state.customers.CustomersActions.SelectOrder
import com.gallelor.luci.state.customers.CustomersState.CustomerHistoryState
import com.gallelor.luci.state.customers.CustomersState.LoadingCustomerHistoryState
import com.gallelor.luci.state.orders.OrdersState.LoadingOrderCustomerHistoryState
import com.gallelor.luci.state.orders.OrdersState.ViewingOrderCustomerHistoryState
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class CustomerHistoryFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so this fragment shares its state and state machine with
     * other fragments of that activity.
     */
    private val viewModel: CustomersViewModel by activityViewModels()
    /**
     * Created once per fragment instance and kept when the view is recreated; its callback
     * dispatches SelectOrder with the order it receives.
     */
    private val ordersAdapter = OrderHistoryAdapter { order ->
        viewModel.stateMachine.dispatch(SelectOrder(order))
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below depend on that
     * window.
     */
    private var binding: FragmentCustomerHistoryBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the inflater passed in, and does not
        // attach to container.
        FragmentCustomerHistoryBinding.inflate(layoutInflater)
            .apply {
                binding = this
            }
        return binding!!.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held by the fragment after its view is
        // gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            ordersList.adapter = ordersAdapter
            // Load the next page once the list is scrolled to its end, while more orders remain
            ordersList.setOnScrollEnd {
                // Reads the current snapshot instead of collecting; in any other state, reaching
                // the end does nothing.
                when (val s = viewModel.state.value) {
                    is CustomerHistoryState -> {
                        // Example: 20 of 45 orders loaded requests more; at 45 of 45 no request is
                        // made.
                        if (s.orders.size < s.totalCount) {
                            viewModel.loadMoreCustomerHistory(s)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    binding!!.apply {
                        when (state) {
                            is LoadingCustomerHistoryState -> {
                                // Only the indicator changes here; the list and the bar keep their
                                // previous content.
                                loading.makeVisible()
                            }
                            is CustomerHistoryState -> {
                                loading.makeGone()

                                // Hidden first and shown again only for an empty list, so exactly
                                // one of list and message ends up visible.
                                emptyOrderHistoryMessage.makeGone()
                                val orders = state.orders

                                if (orders.isNotEmpty()) {
                                    ordersList.makeVisible()
                                    ordersAdapter.orders = orders
                                    // Rebinds every row, so each page load refreshes the whole
                                    // list.
                                    ordersAdapter.notifyDataSetChanged()
                                } else {
                                    ordersList.makeGone()
                                    emptyOrderHistoryMessage.makeVisible()
                                }

                                val orderCount = orders.size
                                // Counts and sums loaded orders only, not totalCount; for example,
                                // orders totalling 10 and 15 give a count of 2 and a sum of 25.
                                val totalOrderSum = orders.sumOf { it.orderTotal }
                                bottomOrdersBar.text =
                                    context?.getString(
                                        R.string.order_history_bottom_bar_template,
                                        orderCount,
                                        totalOrderSum
                                    )
                            }
                            is LoadingOrderCustomerHistoryState -> {
                                // Handled like LoadingCustomerHistoryState.
                                loading.makeVisible()
                            }
                            is ViewingOrderCustomerHistoryState -> {
                                // Renders this state's orders exactly as the CustomerHistoryState
                                // branch does.
                                loading.makeGone()

                                emptyOrderHistoryMessage.makeGone()
                                val orders = state.orders

                                if (orders.isNotEmpty()) {
                                    ordersList.makeVisible()
                                    ordersAdapter.orders = orders
                                    ordersAdapter.notifyDataSetChanged()
                                } else {
                                    ordersList.makeGone()
                                    emptyOrderHistoryMessage.makeVisible()
                                }

                                val orderCount = orders.size
                                val totalOrderSum = orders.sumOf { it.orderTotal }
                                bottomOrdersBar.text =
                                    context?.getString(
                                        R.string.order_history_bottom_bar_template,
                                        orderCount,
                                        totalOrderSum
                                    )
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
