/*
 * Shows a returns screen for one order, driven by states collected from a view model shared with
 * the activity. Each Loaded state updates a list adapter built once per view. It also re-binds the
 * shipping-refund toggle and sets whether the return button is enabled and what it says. It fills
 * in the refund total and shows the shipping rows only when the order has a nonzero shipping
 * amount. User actions from the list rows and the toggle are sent back as actions to the view
 * model's state machine.
 */
package com.gallelor.luci.ui.returns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.api.models.common.PaymentType
import com.gallelor.luci.databinding.FragmentReturnsBinding
import com.gallelor.luci.makeGone
import com.gallelor.luci.state.returns.ReturnState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class ReturnsFragment : Fragment() {
    /**
     * Scoped to the hosting activity, so the same state survives this fragment's view being
     * recreated.
     */
    val viewModel by activityViewModels<ReturnsViewModel>()
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    var binding: FragmentReturnsBinding? = null
    private var itemAdapter: ReturnsItemAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent, then keeps the binding
        // before returning its root.
        return FragmentReturnsBinding.inflate(layoutInflater).apply {
            binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clearing the adapter makes the next view build a fresh one and attach it to its new
        // list.
        itemAdapter = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding!!.returnAllButton.setOnClickListener(ReturnsFragmentClickListener(this, 0))

        binding!!.returnButton.setOnClickListener(ReturnsFragmentClickListener(this, 1))

        val viewLifecycleOwner = viewLifecycleOwner

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is restarted when it
            // returns to STARTED. Any state other than Loaded is ignored, so the loading indicator
            // stays up until the first Loaded state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is ReturnState.Loaded -> {
                            val order = state.order
                            // The adapter is built once per view instance. Later states update
                            // its fields in place instead of replacing the adapter.
                            if (itemAdapter == null) {
                                // The row callback turns each increment or decrement tap into the
                                // matching returns action for that item.
                                itemAdapter = ReturnsItemAdapter(
                                    order
                                ) { item, actions ->
                                    when (actions) {
                                        is ReturnItemActions.Increment -> {
                                            viewModel.stateMachine.dispatch(
                                                com.gallelor.luci.state.returns.ReturnsActions.IncrementReturned(
                                                    item
                                                )
                                            )
                                        }

                                        is ReturnItemActions.Decrement -> {
                                            viewModel.stateMachine.dispatch(
                                                com.gallelor.luci.state.returns.ReturnsActions.DecrementReturned(
                                                    item
                                                )
                                            )
                                        }
                                    }
                                }
                                binding!!.itemsList.adapter = itemAdapter
                            }

                            itemAdapter?.apply {
                                // Computed before the assignments below, since afterwards both
                                // comparisons would always be equal.
                                val hasChanged = this.order != order || this.itemQuantities != state.returnableQuantities

                                if (this.order != order) {
                                    this.order = order
                                }

                                if (this.itemQuantities != state.returnableQuantities) {
                                    this.itemQuantities = state.returnableQuantities
                                }

                                if (hasChanged) {
                                    // Rebinds every row, because changes to the order or to
                                    // quantities can affect any item.
                                    notifyDataSetChanged()
                                }
                            }


                            // Replaced on every Loaded state, so only the newest listener is
                            // attached.
                            binding!!.refundShippingToggle.setOnCheckedChangeListener { _, isChecked ->
                                viewModel.stateMachine.dispatch(
                                    com.gallelor.luci.state.returns.ReturnsActions.RefundShipping(
                                        isChecked
                                    )
                                )
                            }

                            // With shipping refund off, the button needs at least one item with a
                            // positive added count. For example, {a: 0, b: 2} gives a count of 1
                            // and enables it, while {a: 0} disables it. With shipping refund on,
                            // it is always enabled.
                            val refundEnabled = if (!state.refundShipping) {
                                val returnedActionsCount = state.userAddedReturns.filterValues { it > 0 }.size
                                returnedActionsCount > 0
                            } else {
                                true
                            }

                            binding!!.returnButton.isEnabled = refundEnabled

                            // Orders without payments, or paid by the first two payment types, are refunded in cash
                            val isOriginalPayment = if (order.payments.isNotEmpty()) {
                                val paymentType = order.payments.first().paymentType
                                // Only the first payment is checked; valueOf throws
                                // IllegalArgumentException if the stored string is not a
                                // PaymentType constant name.
                                val type = PaymentType.valueOf(paymentType)

                                when (type) {
                                    PaymentType.Cash,
                                    PaymentType.Check -> {
                                        false
                                    }
                                    else -> {
                                        true
                                    }
                                }
                            } else {
                                false
                            }

                            binding!!.returnButton.text = if (isOriginalPayment) {
                                getString(R.string.refund_to_original_credit_card)
                            } else {
                                getString(R.string.refund_cash)
                            }

                            binding!!.refundAmount.text = formatCurrency(state.refundTotal)

                            // A null amount compares unequal to 0.0 and then fails the null check,
                            // so null and 0.0 both hide the shipping rows, while 5.0 shows them.
                            val showShippingRefund = order.shippingAmount != 0.0 && order.shippingAmount != null

                            binding!!.refundShippingHeader.visibility = if (showShippingRefund) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }


                            binding!!.refundShippingToggle.visibility = if (showShippingRefund) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                            // Reveals the content and hides the spinner on every Loaded state;
                            // repeating this after the first time has no further effect.
                            binding!!.returnLayout.visibility = View.VISIBLE
                            binding!!.loading.makeGone()
                        }
                    }
                }
            }
        }
    }
}
