/*
 * Shows a refreshable, paged list of customers during order creation and turns the user's gestures
 * into calls on the shared MainViewModel. Tapping a row dispatches SelectCustomer, and the add
 * button dispatches StartCustomerCreation. Pull-to-refresh calls refreshCustomers, and scrolling
 * to the end calls loadMoreCustomers. The screen is redrawn from the view model's state flow, and
 * states that are not an OrderCreationState are ignored. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.gallelor.luci.ui.creation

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
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class CustomerSelectionFragment : Fragment() {
    /**
     * activityViewModels gives this fragment the same MainViewModel instance as the host activity,
     * so dispatches here drive the activity-wide state machine.
     */
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * This is nullable because the view can be destroyed while the fragment lives on, so every !!
     * access must happen between onCreateView and onDestroyView.
     */
    private var binding: FragmentCustomerSelectionBinding? = null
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
        // The adapter field outlives the view, so detaching it here stops it from keeping a
        // reference to the destroyed list.
        binding!!.customersList.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // No new-order callback is passed, so the adapter never shows or wires each row's
        // new-order link.
        adapter = CustomersAdapter(
            {
                viewModel.stateMachine.dispatch(OrderCreationActions.SelectCustomer(it))
            },
            null
        )

        binding!!.swipeRefresh.apply {
            setOnRefreshListener {
                viewModel.refreshCustomers()
            }
        }

        binding!!.customersList.apply {
            adapter = this@CustomerSelectionFragment.adapter
            setOnScrollEnd {
                viewModel.loadMoreCustomers()
            }
        }

        // Collect the view model state while the view is at least started
        val stateFlow = viewModel.state
        // Collecting on the view lifecycle ties the collector to this view instance, so a
        // recreated view starts a fresh collector and the old one is cancelled.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // returns.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state is OrderCreationState) {
                        // Every order-creation state first hides the spinner and shows the list;
                        // LoadingCustomersState then turns the spinner back on.
                        binding!!.orderCreationLoadingSpinner.visibility = View.GONE
                        binding!!.customersLayout.visibility = View.VISIBLE
                        // The refresh indicator follows the state directly, so it stops as soon as
                        // any other state arrives.
                        binding!!.swipeRefresh.isRefreshing =
                            state is OrderCreationState.RefreshingCustomersState
                        when (state) {
                            is OrderCreationState.LoadingCustomersState ->
                                binding!!.orderCreationLoadingSpinner.visibility = View.VISIBLE
                            is OrderCreationState.SelectCustomerState -> {
                                adapter.customers = state.customers
                                // The whole list is replaced, so every row is redrawn.
                                adapter.notifyDataSetChanged()
                                // The state's page number fills the bottom-bar string template.
                                binding!!.bottomBar.text =
                                    getString(R.string.customers_bottom_bar_template, state.page)
                            }
                            is OrderCreationState.SearchCustomerState -> {
                                adapter.customers = state.customers
                                adapter.notifyDataSetChanged()
                                binding!!.bottomBar.text =
                                    getString(R.string.customers_bottom_bar_template, state.page)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        binding!!.addCustomer.setOnClickListener {
            viewModel.stateMachine.dispatch(OrderCreationActions.StartCustomerCreation())
        }
    }
}
