/*
 * Shows the cash payment screen for an order, driven by the activity-scoped checkout view model.
 * While the view is at least started, it collects the state flow: an accept-cash state fills in
 * the total and the customer name, and an API or general error re-enables the pay button. Pressing
 * pay disables the button before asking the view model to take cash, so further taps are ignored
 * until an error state arrives.
 */
package com.gallelor.luci.ui.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.databinding.FragmentCashCheckoutBinding
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class CashCheckoutFragment : Fragment() {

    private var binding: FragmentCashCheckoutBinding? = null
    /**
     * Scoped to the activity, so this fragment and others in the same activity share one checkout
     * state.
     */
    private val viewModel by activityViewModels<OrderCheckoutViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCashCheckoutBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view is not held; binding!! would throw after this.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val stateFlow = viewModel.stateFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // starts again.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    when (it) {
                        //wait for changes state of checkout and give it's content to view
                        is OrderCheckoutState.AcceptCashState -> {
                            binding!!.amount.text = resources.getString(R.string.total_template, it.order.orderTotal)
                            binding!!.name.text = it.order.customer.fullName
                        }
                        // In case of error enable button pressed
                        is GlobalState.ApiErrorState, is GlobalState.ErrorState -> {
                            binding!!.payButton.isEnabled = true
                        }
                    }
                }
            }
        }

        // Registered after collection is launched, but binding is already set because onCreateView
        // ran first.
        binding!!.payButton.setOnClickListener {
            // disable button and accept cash
            it.isEnabled = false
            viewModel.payWithCash()
        }
    }
}
