/*
 * Shows the order total for a check payment and sends the entered check number through the
 * OrderCheckoutViewModel shared with the activity. The binding is created in onCreateView and
 * cleared in onDestroyView, so it is only valid between those calls. onViewCreated collects the
 * view model's state while the view is at least STARTED. An accept-check state fills in the
 * amount, and error states re-enable the pay button. A click disables the button and calls
 * payWithCheck, or shows a dialog when the number is empty.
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
import com.gallelor.luci.databinding.FragmentCheckCheckoutBinding
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 */
class CheckCheckoutFragment : Fragment() {

    private var binding: FragmentCheckCheckoutBinding? = null
    /**
     * Scoped to the activity, so this screen reads the same checkout state as other screens in
     * that activity.
     */
    private val viewModel: OrderCheckoutViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FragmentCheckCheckoutBinding.inflate(layoutInflater).apply {
            binding = this
        }.run {
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point the binding is null, so any later access through binding!! would throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stateFlow = viewModel.stateFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again when it returns
            // to STARTED.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    when (it) {
                        is OrderCheckoutState.AcceptCheckState -> {
                            binding!!.amount.text = formatCurrency(it.order.orderTotal)
                        }
                        is GlobalState.ApiErrorState, is GlobalState.ErrorState -> {
                            // Lets the user try again after a failed payment, since a click
                            // disables the button.
                            binding!!.payButton.isEnabled = true
                        }
                    }
                }
            }
        }
        binding!!.payButton.setOnClickListener {
            // Leading and trailing spaces are kept, so text made only of spaces counts as
            // non-empty.
            val checkNumber = "${binding!!.checkNumber.text}"
            if (checkNumber.isNotEmpty()) {
                // Blocks repeated submits until an error state turns the button back on.
                it.isEnabled = false
                viewModel.payWithCheck(checkNumber)
            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.missing_check_number_title)
                    .setMessage(R.string.fill_out_check_input)
                    .setCancelable(true)
                    .setPositiveButton(R.string.continue_order, null)
                    .show()
            }
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
