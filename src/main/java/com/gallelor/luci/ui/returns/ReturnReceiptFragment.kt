/*
 * Shows the receipt for a finished return: the view binding lives from onCreateView to
 * onDestroyView, and while the view is at least STARTED the fragment collects the activity-scoped
 * ReturnsViewModel state. Only ReturnState.Receipt is rendered, filling in the item count, refund
 * amount, refund destination and a description that depends on whether cash was refunded. The done
 * button leaves the flow by navigating to R.id.to_return.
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
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.gallelor.luci.api.models.common.PaymentType
import com.gallelor.luci.databinding.FragmentReturnReceiptBinding
import com.gallelor.luci.state.returns.ReturnState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class ReturnReceiptFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which every binding!! below relies on.
     */
    private var binding: FragmentReturnReceiptBinding? = null
    /**
     * Shared with other fragments in the same activity, so a Receipt state set before navigating
     * here is still visible.
     */
    private val viewModel: ReturnsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReturnReceiptBinding.inflate(layoutInflater)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.doneButton.setOnClickListener {
            // setPopUpTo(return_items_fragment, true) pops that fragment and everything above it,
            // so back from the destination does not reach this receipt or the items screen.
            findNavController().navigate(
                R.id.to_return,
                null,
                NavOptions.Builder().setEnterAnim(R.anim.slide_right_in)
                    .setExitAnim(R.anim.slide_out)
                    .setPopEnterAnim(R.anim.slide_right_in)
                    .setPopExitAnim(R.anim.slide_out)
                    .setPopUpTo(R.id.return_items_fragment, true).build()
            )
        }

        // Tied to the view lifecycle: repeatOnLifecycle cancels collection below STARTED and
        // restarts it on STARTED, so binding is not touched after the view is gone.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    if (state !is ReturnState.Receipt) return@collect
                    // Sums the map's quantities and ignores the keys; for example {a=2, b=3} shows
                    // "5", and an empty map shows "0".
                    binding!!.itemsReturned.text =
                        state.returnedItems.entries.fold(0) { acc, (_, quantity) -> acc + quantity }
                            .toString()
                    state.refund.apply {
                        // The cash branch runs only for a strictly positive cash refund; a cash
                        // refund of zero shows the card refund amount instead.
                        if (partialCreditResponse.customerCashRefund > 0.0) {
                            binding!!.refundedAmount.text = formatCurrency(partialCreditResponse.customerCashRefund)
                            binding!!.refundedTo.text = getString(R.string.cash)
                            // The template gets the raw numeric amount, not the formatCurrency
                            // text, plus the customer email.
                            binding!!.receiptSentDescription.text =
                                resources.getString(
                                    R.string.pay_cash_to_template,
                                    partialCreditResponse.customerCashRefund,
                                    returnOrder.customer.email
                                )
                        } else {
                            binding!!.refundedAmount.text = formatCurrency(partialCreditResponse.customerRefundedCardAmount)
                            // The first payment that is neither cash nor check
                            val payment =
                                returnOrder.payments.find {
                                    // valueOf throws IllegalArgumentException when paymentType
                                    // matches no PaymentType constant name.
                                    PaymentType.valueOf(it.paymentType) != PaymentType.Cash &&
                                        PaymentType.valueOf(it.paymentType) != PaymentType.Check
                                }
                            // For cardType "Visa" and maskedCreditCard "****1234" this gives "Visa
                            // ****1234". If both are null it gives an empty string, not the
                            // credit_card fallback.
                            binding!!.refundedTo.text = if (payment !== null) {
                                buildString {
                                    payment.cardType?.let {
                                        append(it)
                                        append(" ")
                                    }
                                    payment.maskedCreditCard?.let {
                                        append(it)
                                    }
                                }
                            } else {
                                getString(R.string.credit_card)
                            }

                            binding!!.receiptSentDescription.text =
                                resources.getString(
                                    R.string.receipt_sent_to_template,
                                    returnOrder.customer.email
                                )
                        }
                    }
                }
            }
        }
    }
}
