/*
 * Shows one customer's details and wires up the screen's actions, driven by the state of the
 * activity-scoped CustomersViewModel. onCreateView creates the binding and onDestroyView clears
 * it, so every binding!! access relies on running between those two calls. onViewCreated collects
 * the state while the view is at least STARTED and handles three state types: plain customer
 * details, a customer viewed from an order (which also shows the order reference), and a deletion
 * request that opens either a confirmation dialog or a cannot-delete dialog. Both detail states
 * call bindCustomer and then bindClickListeners. Button clicks either call viewModel.editCustomer
 * or hand off to CustomerDetailClickListener with an action code.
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

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.databinding.FragmentCustomerDetailBinding
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.utils.spacedDigits
import com.gallelor.wayroo.R

import kotlinx.coroutines.launch
import unnamed.CustomerDeletionDismissListener

class CustomerDetailFragment : Fragment() {
    /**
     * Scoped to the host activity, so other fragments in the same activity share this instance and
     * its state.
     */
    private val viewModelDelegate: CustomersViewModel by activityViewModels()
    /**
     * Exposes the delegate read-only so callers cannot replace it.
     */
    val viewModel: CustomersViewModel
        get() = viewModelDelegate

    /**
     * Non-null only between onCreateView and onDestroyView, which is the window the !! accesses
     * below assume.
     */
    private var binding: FragmentCustomerDetailBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without a parent, so the container argument plays no part in layout params.
        binding = FragmentCustomerDetailBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references so a destroyed view is not kept alive while the fragment
        // instance itself survives.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val state = viewModel.state

        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and relaunched when it
            // returns to STARTED, so a returning screen collects the state again.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                state.collect {
                    // Any other state type is ignored, so the view keeps whatever it last
                    // displayed.
                    when(it) {
                        is CustomersState.CustomerDetailsState -> {
                            bindCustomer(it.customer)
                            // The order is null here, so an edit started from this screen is not
                            // linked to any order.
                            bindClickListeners(customer = it.customer, order = null)
                        }
                        is CustomersState.RequestCustomerDeletionState -> {
                            if (it.customer.deletable) {
                                MaterialAlertDialogBuilder(requireContext()).apply {
                                    setTitle(R.string.customer_deletion_confirmation_title)
                                    setMessage(R.string.customer_deletion_confirmation_body)
                                    // Back or an outside tap closes the dialog without dispatching
                                    // either action; only the dismiss listener runs in that case.
                                    setCancelable(true)
                                    setNegativeButton(R.string.cancel) { _, _ ->
                                        viewModel.stateMachine.dispatch(CustomersActions.RejectCustomerDeletion())
                                    }
                                    setPositiveButton(R.string.delete) { _, _ ->
                                        viewModel.stateMachine.dispatch(CustomersActions.AcceptCustomerDeletion())
                                    }
                                    // The second argument is 0 for this confirmation dialog and 1
                                    // for the cannot-delete dialog below.
                                    setOnDismissListener(CustomerDeletionDismissListener(this@CustomerDetailFragment, 0))
                                }.show()
                            } else {
                                MaterialAlertDialogBuilder(requireContext()).apply {
                                    setTitle(R.string.cant_delete_customer_title)
                                    setMessage(R.string.cant_delete_customer_body)
                                    setCancelable(true)
                                    // OK only closes the dialog, and any follow-up goes through
                                    // the dismiss listener.
                                    setPositiveButton(R.string.ok) { _, _ -> }
                                    setOnDismissListener(CustomerDeletionDismissListener(this@CustomerDetailFragment, 1))
                                }.show()
                            }
                        }
                        is OrdersState.ViewingOrderCustomerDetailsState -> {
                            // The order reference row is only made visible when the customer is
                            // reached from an order.
                            binding!!.customerOrderReference.visibility = View.VISIBLE
                            binding!!.customerOrderReference.text =  getString(R.string.on_order_id, it.order.orderId)
                            bindCustomer(it.customer)
                            bindClickListeners(customer = it.customer, order = it.order)
                        }
                    }
                }
            }
        }
    }

    private fun bindCustomer(customer: Customer) {

        // When note is null the notes view keeps whatever text it already had, and the same holds
        // for address below.
        customer.note?.let {
            binding!!.notes.text = it.description
        }
        customer.address?.let {
            binding!!.address.text = it.toMailingLabel()
        }
        binding!!.name.text = customer.fullName
        binding!!.email.text = customer.email
        val formattedPhone = customer.phone
        binding!!.phone.text = formattedPhone
        // The visible text is the raw phone value, while the content description used by
        // accessibility services is built with spacedDigits.
        binding!!.phone.contentDescription = formattedPhone.spacedDigits()
    }

    // Phone and map actions are hidden when there is no phone number or no complete address.
    private fun bindClickListeners(customer: Customer, order: Order?) {
        binding!!.editButton.setOnClickListener {
            // Passes the order through, which is null when this screen was not reached from an
            // order.
            viewModel.editCustomer(customer, order)
        }

        // 0 new order, 1 order history, 2 e-mail, 3 call, 4 SMS, 5 map
        binding!!.orderButton.setOnClickListener(CustomerDetailClickListener(this, customer, 0))

        binding!!.viewHistoryButton.setOnClickListener(CustomerDetailClickListener(this, customer, 1))

        binding!!.mailButton.setOnClickListener(CustomerDetailClickListener(this, customer, 2))

        customer.phone.let {
            // isNullOrEmpty treats both a null phone and an empty string as no phone.
            if (it.isNullOrEmpty()) {
                binding!!.phoneButton.visibility = View.GONE
            } else {
                binding!!.phoneButton.setOnClickListener(CustomerDetailClickListener(this, customer, 3))
                binding!!.smsButton.setOnClickListener(CustomerDetailClickListener(this, customer, 4))
            }
        }

        // Comparing with true makes a null address count as incomplete.
        if (customer.address?.isComplete == true) {
            binding!!.mapButton.setOnClickListener(CustomerDetailClickListener(this, customer, 5))
        } else {
            binding!!.mapButton.visibility = View.GONE
        }
    }
}
