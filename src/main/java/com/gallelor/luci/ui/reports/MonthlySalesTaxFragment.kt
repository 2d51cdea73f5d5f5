/*
 * Shows one month's sales tax summary and two paged lists, order taxes and personal-use taxes,
 * from a ReportsViewModel shared with the host activity. The binding exists only between
 * onCreateView and onDestroyView, and onViewCreated relies on it to wire the adapters and
 * scroll-end paging. It then collects uiState while the view is at least STARTED and renders only
 * SelectedTaxMonthState. Scroll-end callbacks read the state machine's current value directly, not
 * uiState, and pass that state to the load-more calls.
 */
package com.gallelor.luci.ui.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.api.models.taxes.SalesTaxStatus
import com.gallelor.luci.databinding.FragmentMonthlySalesTaxBinding
import com.gallelor.luci.makeGone
import com.gallelor.luci.setOnScrollEnd
import com.gallelor.luci.makeVisible
import com.gallelor.luci.state.reports.ReportsState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.luci.utils.parseZonedDate
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

class MonthlySalesTaxFragment : Fragment() {
    private var _binding: FragmentMonthlySalesTaxBinding? = null
    /**
     * The non-null assertion throws if read before onCreateView or after onDestroyView clears
     * _binding.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so loaded state outlives this fragment's view and is shared with
     * other fragments of the same activity.
     */
    private val reportsViewModel: ReportsViewModel by activityViewModels()

    /**
     * Nullable so onDestroyView can drop the adapters; onViewCreated recreates them when needed.
     */
    private var ordersTaxesAdapter: OrdersTaxesAdapter? = OrdersTaxesAdapter()
    private var personalTaxesAdapter: PersonalTaxesAdapter? = PersonalTaxesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the root is not attached here.
        _binding = FragmentMonthlySalesTaxBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Adapters are dropped with the view; a recreated view in the same fragment gets new
        // ones.
        ordersTaxesAdapter = null
        personalTaxesAdapter = null

        // Must run before _binding is cleared, since the binding getter would throw afterwards.
        binding.paidItemsList.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needed when the view is recreated after onDestroyView nulled both adapters.
        if (ordersTaxesAdapter == null) ordersTaxesAdapter = OrdersTaxesAdapter()
        if (personalTaxesAdapter == null) personalTaxesAdapter = PersonalTaxesAdapter()
        binding.personalItemsList.run {
            adapter = personalTaxesAdapter
            // The state is re-read at each scroll end, so the check uses whatever pages are loaded
            // at that moment.
            setOnScrollEnd {
                (reportsViewModel.stateMachine.state.value as? ReportsState.SelectedTaxMonthState)
                    ?.takeIf { state ->
                        state.personalUseTaxes.run {
                            // Paging is asked for only while fewer records are held than the
                            // server has, so scroll ends past the last page do nothing.
                            records.size < totalRecords
                        }
                    }
                    ?.let { state ->
                        reportsViewModel.loadMorePersonalTaxes(state)
                    }
            }
        }

        binding.paidItemsList.run {
            adapter = ordersTaxesAdapter
            setOnScrollEnd {
                (reportsViewModel.stateMachine.state.value as? ReportsState.SelectedTaxMonthState)
                    ?.takeIf { it.ordersTaxes.run { records.size < totalRecords } }
                    ?.let {
                        reportsViewModel.loadMoreOrdersTaxes(it)
                    }
            }
        }

        val uiState = reportsViewModel.uiState
        // Collecting in the view lifecycle's scope ties the work to the view, and
        // repeatOnLifecycle restarts collection at each STARTED and cancels it when the view drops
        // below STARTED.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiState.collect {
                    // Other states are ignored, so the views keep what they last showed.
                    if (it is ReportsState.SelectedTaxMonthState) {
                        binding.apply {
                            val monthlyTaxData = it.monthlyTaxData
                            val collectedTaxTotal = monthlyTaxData.collectedTaxTotal

                            monthHeader.text = getString(
                                R.string.for_month_template, monthlyTaxData.month, monthlyTaxData.year
                            )

                            orderTaxValue.text = formatCurrency(collectedTaxTotal)

                            personalUseTaxValue.text = formatCurrency(monthlyTaxData.personalUseTaxTotal)

                            totalTaxValue.text = formatCurrency(monthlyTaxData.salesTaxAmount)

                            when (monthlyTaxData.salesTaxStatus) {
                                // only Paid and PaymentDue need special handling
                                SalesTaxStatus.Paid -> {
                                    // A missing paid date shows as empty text rather than failing
                                    // to parse.
                                    paidDateValue.text = monthlyTaxData.paid
                                        ?.let { date -> parseZonedDate(date).format(formatterDayDateTime) }
                                        ?: ""
                                }
                                // For a due payment, the status text replaces the label and is
                                // coloured red, and the date value is hidden.
                                SalesTaxStatus.PaymentDue -> {
                                    paidDateLabel.text = monthlyTaxData.status
                                    paidDateValue.makeGone()
                                    paidDateLabel.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(), R.color.status_red
                                        )
                                    )
                                }
                                else -> {
                                    paidDateLabel.text = monthlyTaxData.status
                                    paidDateValue.makeGone()
                                }
                            }

                            // Only the records loaded so far; totalRecords on the same object
                            // drives paging.
                            val ordersTaxes = it.ordersTaxes.records

                            val isOrderTaxesEmpty = ordersTaxes.isEmpty()

                            if (isOrderTaxesEmpty) {
                                noPaidOrdersDescription.makeVisible()
                            }

                            val personalTaxes = it.personalUseTaxes.records
                            val isPersonalTaxesEmpty = personalTaxes.isEmpty()
                            if (isPersonalTaxesEmpty) {
                                noPersonalItemsDescription.makeVisible()
                            }

                            // diff based on current list
                            ordersTaxesAdapter?.replaceTaxes(ordersTaxes)

                            // Each emission hands each adapter the full list loaded so far, not
                            // just the newest page.
                            personalTaxesAdapter?.replaceTaxes(personalTaxes)
                        }
                    }
                }
            }
        }
    }
}
