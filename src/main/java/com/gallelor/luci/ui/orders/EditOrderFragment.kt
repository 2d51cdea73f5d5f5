/*
 * Binds the order-editing screen to the shared MainViewModel and redraws it whenever that view
 * model's state changes. An OrdersState.EditOrderState fills in a saved order's lines, toggles,
 * notes and total. An OrderCreationState.BuildOrderState shows the new-order toggles instead. The
 * invoice states open their sheet or date picker only when they wrap an edit state. Each bind
 * creates new click listeners from the state it received, so taps act on the last state drawn. The
 * view model and its state machine receive every change; this fragment never edits the order
 * itself.
 */
package com.gallelor.luci.ui.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem as CreationLineItem
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.databinding.FragmentEditOrderBinding
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.launchAndCollectIn
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import unnamed.EditOrderClickListener
import unnamed.CustomerInvoiceLineItemClickListener
import unnamed.OrderBuildClickListener

/**
 * Edits an open order: its line items (quantity, give away, remove, add or scan more), sales tax,
 * shipping and free shipping, notes; then pays or invoices it. Shows OrdersState.EditOrderState, and
 * OrderCreationState.BuildOrderState for a new order until its first items are added, and the
 * invoice sheet over the edited order.
 */
class EditOrderFragment : Fragment() {

    @Inject
    lateinit var storeInfoManager: StoreInfoManager

    /**
     * Scoped to the activity, so this screen shares its state machine and state flow with the
     * other order screens.
     */
    val viewModel: MainViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView; null between those points, which is why
     * bindOrder and setLoading check it.
     */
    var binding: FragmentEditOrderBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injected before onCreateView, which may already read the storeInfoManager.
        getAppComponent().injectEditOrderFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditOrderBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.addItemsButton.setOnClickListener(OrderBuildClickListener(this, 0))
        binding!!.scanItemButton.setOnClickListener(OrderBuildClickListener(this, 1))
        binding!!.customerButton.setOnClickListener {
            viewModel.stateMachine.dispatch(OrdersActions.ViewOrderCustomerDetails(null, null))
        }
        // Done on the notes saves them without leaving the screen.
        binding!!.checkoutInput.setOnEditorActionListener { input, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) viewModel.updateOrderNotes(input.text.toString())
            // Returning false leaves the action unconsumed, so the keyboard's default handling of
            // Done still runs after the notes are saved.
            false
        }
        // The checks are independent, and only the state types listed here have any effect; every
        // other state leaves the screen as it was.
        viewModel.state.launchAndCollectIn(viewLifecycleOwner) { state ->
            if (state is OrdersState.EditOrderState) bindOrder(state)
            // A new order is built here until its first items are added, which creates it.
            if (state is OrderCreationState.BuildOrderState) buildOrder(state)
            // SEND INVOICE opens the invoice sheet and its due-date picker over the edited order.
            if (state is OrdersState.InvoiceBottomSheetState && state.state is OrdersState.EditOrderState) {
                viewModel.showInvoiceBottomSheet(requireContext(), state.order, state.dueDate)
            }
            if (state is OrdersState.InvoiceDatePickerState && state.state is OrdersState.EditOrderState) {
                viewModel.showInvoiceDatePicker(requireContext(), state.dueDate)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun bindOrder(state: OrdersState.EditOrderState) {
        // Returns without drawing once the view is gone.
        val binding = binding ?: return
        val order = state.order
        setLoading(false)
        binding.editOrderNumber.text = getString(R.string.order_number_template, order.orderId.toString())
        binding.customerButton.text = order.customer.fullName
        // The add and scan buttons are reset on every bind because buildOrder gives them listeners
        // with other numbers; going from a build state to an edit state restores these.
        binding.addItemsButton.setOnClickListener(OrderBuildClickListener(this, 0))
        binding.scanItemButton.setOnClickListener(OrderBuildClickListener(this, 1))
        // A new adapter is made for each state, so its callbacks always hold the current state. A
        // quantity change keeps the line's free quantity, and a give-away keeps its quantity. Both
        // send the full list of lines built by itemsWith. Dismissing a dialog shows the spinner,
        // and the next edit state's setLoading(false) hides it.
        binding.lineItems.adapter = OrdersLineItemsAdapter(
            items = order.lineItems,
            onRemoveItem = { viewModel.removeLineItem(state, it) },
            onQuantityChanged = { item, quantity -> viewModel.saveEditedItems(state, itemsWith(state, item, quantity, item.freeQuantity ?: 0)) },
            onGiveAwayChanged = { item, free -> viewModel.giveAway(state, itemsWith(state, item, item.quantity, free)) },
            onDismiss = { setLoading(true) },
        )
        // Only the saved order's sales-tax and shipping toggles are shown here; buildOrder shows
        // the opposite pair.
        binding.salesTaxToggle.visibility = View.VISIBLE
        binding.shippingToggle.visibility = View.VISIBLE
        binding.toBeShippedToggle.visibility = View.GONE
        binding.chargeTaxToggle.visibility = View.GONE
        // A null chargeTax counts as taxed; only an explicit false leaves the toggle off.
        binding.salesTaxToggle.isChecked = order.chargeTax != false
        binding.salesTaxToggle.setOnClickListener(EditOrderClickListener(this, state, 1))
        // Free shipping is offered only when the fulfillment method is Shipping, and a null
        // shipping block shows as not free.
        val shipping = order.fulfillment.method == OrderFulfillmentMethod.Shipping
        binding.shippingToggle.isChecked = shipping
        binding.shippingToggle.setOnClickListener(EditOrderClickListener(this, state, 2))
        binding.freeShippingToggle.isChecked = order.fulfillment.shipping?.freeShipping == true
        binding.freeShippingToggle.visibility = if (shipping) View.VISIBLE else View.GONE
        binding.freeShippingLabel.visibility = if (shipping) View.VISIBLE else View.GONE
        binding.freeShippingToggle.setOnClickListener(EditOrderClickListener(this, state, 3))
        // Writes the notes only when they differ from the field, so a rebind doesn't reset text
        // being typed. Null notes match an empty field. For example, null notes with an empty
        // field cause no setText call.
        if (binding.checkoutInput.text.toString() != (order.notes ?: "")) binding.checkoutInput.setText(order.notes)
        binding.editOrderTotal.text = formatCurrency(order.orderTotal)
        binding.checkoutButton.setOnClickListener(EditOrderClickListener(state, this))
        // The store info is read once, at bind time; a LiveData value can be null before it is
        // first set.
        binding.sendInvoiceButton.setOnClickListener(CustomerInvoiceLineItemClickListener(1, state, this, storeInfoManager.storeInfoLiveData.value))
        // Shown on each bind of a state that carries a message.
        state.message?.let { Snackbar.make(binding.root, it, Snackbar.LENGTH_SHORT).show() }
    }

    /**
     * Draws a new order from its own state flags; the add, scan and toggle listeners here use the
     * numbers 2 to 6, unlike those in bindOrder.
     */
    private fun buildOrder(state: OrderCreationState.BuildOrderState) = binding!!.run {
        setLoading(false)
        customerButton.text = state.customer?.fullName
        addItemsButton.setOnClickListener(OrderBuildClickListener(this@EditOrderFragment, 2))
        scanItemButton.setOnClickListener(OrderBuildClickListener(this@EditOrderFragment, 3))
        // The new order's own toggles stand where the saved order's are.
        salesTaxToggle.visibility = View.GONE
        shippingToggle.visibility = View.GONE
        toBeShippedToggle.visibility = View.VISIBLE
        chargeTaxToggle.visibility = View.VISIBLE
        toBeShippedToggle.isChecked = state.toBeShipped
        chargeTaxToggle.isChecked = state.chargeTax
        freeShippingToggle.isChecked = state.freeShipping
        // The free-shipping toggle and its label appear only while toBeShipped is on.
        freeShippingToggle.visibility = if (state.toBeShipped) View.VISIBLE else View.GONE
        freeShippingLabel.visibility = freeShippingToggle.visibility
        toBeShippedToggle.setOnClickListener(OrderBuildClickListener(this@EditOrderFragment, 4))
        freeShippingToggle.setOnClickListener(OrderBuildClickListener(this@EditOrderFragment, 5))
        chargeTaxToggle.setOnClickListener(OrderBuildClickListener(this@EditOrderFragment, 6))
    }

    /**
     * The order's lines as sent back to the server, with item given the new quantities.
     */
    private fun itemsWith(state: OrdersState.EditOrderState, item: LineItem, quantity: Int, freeQuantity: Int) =
        state.order.lineItems.filter { it.product != null }.map {
            // Lines with no product are dropped. The line whose lineItemId matches gets the new
            // numbers, and every other line keeps its own, with a null free quantity sent as 0.
            // For example, lines A (2, free null) and B (1, free 1), with A changed to 3, give [A
            // 3/0, B 1/1].
            if (it.lineItemId == item.lineItemId) CreationLineItem(null, it.product!!.id, quantity, freeQuantity)
            else CreationLineItem(null, it.product!!.id, it.quantity, it.freeQuantity ?: 0)
        }

    /**
     * Does nothing once the view is destroyed.
     */
    fun setLoading(isLoading: Boolean) {
        binding?.editOrderLoading?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Ends editing on the detail screen of the order as it now stands.
     */
    fun finishEditing() {
        viewModel.stateMachine.dispatch(OrdersActions.FinishOrder())
    }

    /**
     * An order of $0 can be neither paid nor invoiced.
     */
    fun handleZeroTotal() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.CANNOT_COMPLETE_ZERO_DOLLAR_ORDERS)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
