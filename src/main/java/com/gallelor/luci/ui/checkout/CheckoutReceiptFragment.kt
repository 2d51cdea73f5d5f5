/*
 * Shows the checkout receipt by filling in the customer's email and the formatted order total
 * whenever the shared checkout state is a receipt state. Tapping continue dispatches an
 * accept-receipt action to the state machine. The binding exists only between onCreateView and
 * onDestroyView.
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
import com.gallelor.luci.databinding.FragmentCheckoutReceiptBinding
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class CheckoutReceiptFragment : Fragment() {

    /**
     * Activity-scoped, so this fragment shares one checkout state flow with the other screens in
     * the same activity.
     */
    private val viewModel: OrderCheckoutViewModel by activityViewModels()

    private var binding: FragmentCheckoutReceiptBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCheckoutReceiptBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not hold destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val stateFlow = viewModel.stateFlow
        val owner = viewLifecycleOwner
        // Collect the checkout state only while the view is at least started
        owner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, replaying the current
            // state to the views.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state is OrderCheckoutState.ReceiptState) {
                        // Any other state type leaves the views as they are.
                        binding!!.receiptText.text =
                            getString(R.string.receipt_email_sent, state.order.customer.email)
                        binding!!.amount.text = formatCurrency(state.order.orderTotal)
                    }
                }
            }
        }
        binding!!.continueButton.setOnClickListener {
            viewModel.stateMachine.dispatch(OrderCheckoutActions.AcceptReceipt())
        }
    }
}
