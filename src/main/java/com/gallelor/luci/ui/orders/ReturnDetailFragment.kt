/*
 * Fills the return detail layout from the activity-shared MainViewModel. Every state it receives
 * is checked, and only a SelectedReturnState writes its return's number, date, status, line items,
 * amounts and notes into the binding. A second collector on the store configuration may replace
 * the tax label text. The binding exists only between onCreateView and onDestroyView, so both
 * collectors skip their work or use safe calls when it is null.
 */
package com.gallelor.luci.ui.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.databinding.FragmentReturnDetailBinding
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.launchAndCollectIn
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.formatDate
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.wayroo.R
import javax.inject.Inject

/**
 * One past return of the selected order (OrdersState.SelectedReturnState): its items, amounts and
 * notes.
 */
class ReturnDetailFragment : Fragment() {

    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    val viewModel: MainViewModel by activityViewModels()

    private var binding: FragmentReturnDetailBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injected before onCreateView, which may already read the storeConfigurationManager.
        getAppComponent().injectReturnDetailFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReturnDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.state.launchAndCollectIn(viewLifecycleOwner) { state ->
            val binding = binding ?: return@launchAndCollectIn
            // Other states leave the views showing whatever they were last given; nothing is
            // cleared.
            if (state !is OrdersState.SelectedReturnState) return@launchAndCollectIn
            val orderReturn = state.singleReturn
            // The return's id fills the order number template.
            binding.returnNumber.text = getString(R.string.order_number_template, orderReturn.id.toString())
            binding.returnDate.text = getString(R.string.returned_on_template, orderReturn.created.formatDate(formatterDayDateTime))
            binding.returnStatus.text = orderReturn.status
            // A fresh adapter is set on every emission, replacing the previous list.
            binding.returnLineItems.adapter = OrdersLineItemsAdapter(orderReturn.lineItems)
            // A null subtotal, tax or shipping amount displays as formatted 0.0; orderTotal is not
            // null-checked here.
            binding.returnSubtotal.text = formatCurrency(orderReturn.lineItemSubtotal ?: 0.0)
            binding.returnTax.text = formatCurrency(orderReturn.salesTaxAmount ?: 0.0)
            binding.returnShipping.text = formatCurrency(orderReturn.shippingAmount ?: 0.0)
            binding.returnTotal.text = formatCurrency(orderReturn.orderTotal)
            binding.returnNotes.text = orderReturn.notes
        }
        // As on the order, the tax label names sales tax unless the store is reimbursed for it.
        storeConfigurationManager.configFlow.launchAndCollectIn(viewLifecycleOwner) { configuration ->
            if (configuration.orders != null && !configuration.orders.isTaxReimbursement) {
                // If the orders config is missing or tax is reimbursed, the label keeps its layout
                // text.
                binding?.returnTaxLabel?.text = getString(R.string.sales_tax_label)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; the null checks above
        // depend on it.
        binding = null
    }
}
