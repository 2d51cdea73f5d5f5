/*
 * Shows a paged, refreshable customer list driven by a view model shared across the activity.
 * While the view is at least STARTED, each emitted state first hides the spinner and shows the
 * layout, then the loading state brings the spinner back. Search and loaded states replace the
 * adapter's list and show the state's total count. User input goes the other way: pull-to-refresh,
 * reaching the list end, row callbacks and the add button all call the view model. The binding
 * exists only between onCreateView and onDestroyView.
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
import com.gallelor.luci.databinding.FragmentCustomerSelectionBinding
import com.gallelor.luci.setOnScrollEnd
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.ui.creation.CustomersAdapter
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class CustomersListFragment : Fragment() {
    private var binding: FragmentCustomerSelectionBinding? = null
    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * state.
     */
    private val viewModel: CustomersViewModel by activityViewModels()
    private lateinit var adapter: CustomersAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCustomerSelectionBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter before the binding is dropped; after this, binding stays null until
        // the next onCreateView.
        binding!!.customersList.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts only once the view lifecycle reaches STARTED, which happens after
            // onViewCreated returns, so the lateinit adapter assigned below is already set when
            // the first state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    binding!!.orderCreationLoadingSpinner.visibility = View.GONE
                    binding!!.customersLayout.visibility = View.VISIBLE

                    when(state) {
                        is CustomersState.LoadingCustomersState -> {
                            binding!!.orderCreationLoadingSpinner.visibility = View.VISIBLE
                        }
                        is CustomersState.CustomersSearchState -> {
                            // Ends any pull-to-refresh indicator started by the refresh listener
                            // below.
                            binding!!.swipeRefresh.isRefreshing = false
                            // Swaps in the whole list and rebinds every row instead of applying a
                            // diff.
                            adapter.customers = state.customers
                            adapter.notifyDataSetChanged()
                            // Uses the state's total count, which can be larger than the number of
                            // customers loaded so far.
                            binding!!.bottomBar.text = getString(R.string.customers_bottom_bar_template, state.totalCount)
                        }
                        is CustomersState.CustomersLoadedState -> {
                            binding!!.swipeRefresh.isRefreshing = false
                            adapter.customers = state.customers
                            adapter.notifyDataSetChanged()
                            binding!!.bottomBar.text = getString(R.string.customers_bottom_bar_template, state.totalCount)
                        }
                    }
                }
            }
        }

        adapter = CustomersAdapter(
            { customer ->
                viewModel.selectCustomer(customer)
            },
            { customer ->
                viewModel.createOrder(customer)
            }
        )

        binding!!.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        binding!!.customersList.adapter = adapter
        binding!!.customersList.setOnScrollEnd {
            // Requests the next page each time the list reports that it has scrolled to its end.
            viewModel.loadMoreCustomers()
        }
        binding!!.addCustomer.setOnClickListener {
            // Sends the action straight to the view model's state machine rather than through a
            // view model method.
            viewModel.stateMachine.dispatch(CustomersActions.StartCustomerCreation())
        }
    }
}
