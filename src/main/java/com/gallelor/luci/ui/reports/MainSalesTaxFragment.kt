/*
 * Shows the sales tax owed from the shared reports view model and lets the user pay it. The view
 * model's uiState is collected while the view is started, and each TaxesLoadedState does four
 * things: it refills the month list, rewires the pay button, fills in the amount due and period,
 * and hides or shows the due section based on the total. Paying goes through a confirmation dialog
 * to viewModel.payTaxes. A later TaxesPaidState shows a snackbar whose Dismiss action dispatches
 * DismissPaidState.
 */
package com.gallelor.luci.ui.reports

import android.content.DialogInterface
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
import com.google.android.material.snackbar.Snackbar
import com.gallelor.luci.makeGone
import com.gallelor.luci.databinding.FragmentMainSalesTaxBinding
import com.gallelor.luci.state.reports.ReportsActions
import com.gallelor.luci.state.reports.ReportsState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class MainSalesTaxFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only between those two
     * calls.
     */
    private var binding: FragmentMainSalesTaxBinding? = null
    /**
     * Scoped to the activity, so the same ReportsViewModel instance is shared with other fragments
     * of that activity.
     */
    private val viewModel: ReportsViewModel by activityViewModels()
    private var monthlyTaxAdapter: MainMonthlyTaxAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMainSalesTaxBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list is detached from the adapter while the binding still exists, then both
        // references are dropped so neither outlives the view.
        binding!!.salesTaxMonthsList.adapter = null
        monthlyTaxAdapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter's callback argument is passed straight to viewModel.selectMonth.
        monthlyTaxAdapter = MainMonthlyTaxAdapter(requireContext()) {
            viewModel.selectMonth(it)
        }
        binding!!.salesTaxMonthsList.adapter = monthlyTaxAdapter

        val uiState = viewModel.uiState
        // Holds the view's LifecycleOwner, not a scope, so the launched coroutine ends with the
        // view rather than the fragment.
        val lifecycleScope = this.viewLifecycleOwner
        lifecycleScope.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there. It stops before onDestroyView clears the binding, which the binding!!
            // calls below rely on.
            lifecycleScope.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiState.collect { state ->
                    if (state is ReportsState.TaxesLoadedState) {
                        monthlyTaxAdapter?.let { adapter ->
                            // Only months that have any orders are listed
                            adapter.items = state.taxes.aggregateData.filter {
                                it.cashCheckOrdersCount > 0 || it.personalUseOrdersCount > 0
                            }
                            // The list is replaced wholesale, so the whole adapter is refreshed on
                            // every loaded state.
                            adapter.notifyDataSetChanged()
                        }

                        // The listener is replaced on each loaded state, so the dialog shows the
                        // latest total.
                        binding!!.paySalesTaxButton.setOnClickListener {
                            val owedAmount = (state as ReportsState.TaxesLoadedState).taxes.totalAmount
                            // The message uses the total from the state that set this listener.
                            // Pay instead reads the state machine's current value when pressed and
                            // pays nothing unless that value is still a loaded state.
                            MaterialAlertDialogBuilder(requireContext())
                                .setTitle(R.string.pay_sales_tax_title)
                                .setMessage(getString(R.string.pay_sales_tax_message_template, owedAmount))
                                .setCancelable(true)
                                .setPositiveButton(R.string.pay_now) { di: DialogInterface, _: Int ->
                                    di.dismiss()
                                    (viewModel.stateMachine.state.value as? ReportsState.TaxesLoadedState)?.taxes?.run {
                                        viewModel.payTaxes(this)
                                    }
                                }
                                .setNegativeButton(R.string.cancel) { di: DialogInterface, _: Int ->
                                    di.dismiss()
                                }
                                .setOnDismissListener { di: DialogInterface ->
                                    di.dismiss()
                                }
                                .show()
                        }

                        // The amount and period text are written only when both period ends are
                        // present; otherwise the previous text stays.
                        state.taxes.let { taxesOwedResponse ->
                            taxesOwedResponse.periodFrom?.let { periodFrom ->
                                taxesOwedResponse.periodTo?.let { periodTo ->
                                    binding!!.salesTaxDueValue.text =
                                        formatCurrency(taxesOwedResponse.totalAmount)
                                    binding!!.salesTaxDueDate.text =
                                        getString(
                                            R.string.sales_tax_subtitle_template,
                                            periodFrom.label,
                                            periodTo.label
                                        )
                                }
                            }
                        }
                        // A total of 0.99 hides the due section and button, while 1.00 keeps them.
                        // A later state with a larger total shows them again.
                        if (state.taxes.totalAmount < 1.00) {
                            binding!!.salesTaxDueDate.makeGone()
                            binding!!.salesTaxDueValue.makeGone()
                            binding!!.salesTaxDueHeader.makeGone()
                            binding!!.paySalesTaxButton.makeGone()
                            binding!!.subtitle.text =
                                getString(R.string.main_tax_subtitle)
                        } else {
                            binding!!.salesTaxDueDate.visibility = View.VISIBLE
                            binding!!.salesTaxDueValue.visibility = View.VISIBLE
                            binding!!.salesTaxDueHeader.visibility = View.VISIBLE
                            binding!!.paySalesTaxButton.visibility = View.VISIBLE
                        }
                    } else if (state is ReportsState.TaxesPaidState) {
                        // A successful payment shows a short snackbar with a Dismiss action.
                        Snackbar
                            .make(
                                binding!!.root,
                                getString(R.string.payment_successfully_processed),
                                Snackbar.LENGTH_SHORT
                            )
                            .apply {
                                setAction(R.string.dismiss) {
                                    dismiss()
                                    // Only this action dispatches DismissPaidState; a snackbar
                                    // that times out leaves the state machine in the paid state.
                                    viewModel.stateMachine.dispatch(ReportsActions.DismissPaidState())
                                }
                                show()
                            }
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
