/*
 * Shows the pending order's number, customer name and total, taken from the checkout view model
 * shared with the activity, and sends the continue tap on to the next checkout step. Fields are
 * injected in onAttach and the binding lives from onCreateView to onDestroyView. The labels refill
 * whenever the state is the confirmation state. The tap reads the state once and either starts
 * manual card checkout or dispatches ContinueCheckout.
 */
package com.gallelor.luci.ui.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.databinding.FragmentOrderConfirmationBinding
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.state.checkout.CheckoutType
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Shows the order about to be paid; continuing starts the payment the customer chose.
 */
class OrderConfirmationFragment : Fragment() {

    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    /**
     * Non-null only between onCreateView and onDestroyView; both the collector and the click
     * listener use binding!!, so they may only run while the view exists.
     */
    private var binding: FragmentOrderConfirmationBinding? = null
    /**
     * Activity-scoped, so every fragment of the same activity that asks for it sees the same
     * state.
     */
    private val viewModel: OrderCheckoutViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so the injected field is set before any view code can read it.
        getAppComponent().injectOrderConfirmationFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FragmentOrderConfirmationBinding.inflate(layoutInflater).apply {
            binding = this
        }.run {
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped because the fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so binding is never null
            // while it runs.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect {
                    // Other states are ignored, so the labels keep their last values.
                    if (it is OrderCheckoutState.OrderConfirmationState) {
                        binding!!.orderNumber.text = getString(R.string.order_number_template, it.order.orderId.toString())
                        binding!!.name.text = it.order.customer.fullName
                        binding!!.amount.text = formatCurrency(it.order.orderTotal)
                    }
                }
            }
        }
        // Hand-keyed cards first need the server's payment form; every other type moves on in the state.
        binding!!.continueButton.setOnClickListener {
            // Read at tap time, not from the last collected value.
            val state = viewModel.stateFlow.value
            if (state is OrderCheckoutState.OrderConfirmationState && state.checkoutType is CheckoutType.ManualCardCheckout) {
                viewModel.checkoutWithCardManually()
            } else {
                viewModel.stateMachine.dispatch(OrderCheckoutActions.ContinueCheckout())
            }
        }
    }
}
