/*
 * Shows one order in full and offers only the actions its state allows. The fragment injects the
 * store managers in onAttach and inflates its binding in onCreateView. onViewCreated starts
 * collectors, scoped to the view lifecycle, that feed each order state to bindOrderDetails.
 * bindOrderDetails fills the totals, shipping, fulfillment card and past returns, then shows one,
 * two or three action buttons whose taps go to handler objects or to the activity-shared
 * MainViewModel. The pick-up and shipping dialogs save through a function passed in, and two
 * MainViewModel extensions at the end build the send-invoice sheet and its due-date picker.
 */
package com.gallelor.luci.ui.orders

import com.gallelor.luci.utils.formatCurrency
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gallelor.luci.getAppComponent
import com.gallelor.luci.makeGone
import com.gallelor.luci.makeVisible
import com.gallelor.luci.api.models.common.OutOfStockLineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.OrderState
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.databinding.FragmentOrderDetailBinding
import com.gallelor.luci.databinding.InvoiceBottomSheetBinding
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.main.UpdateState
import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.utils.formatDate
import com.gallelor.luci.utils.formatterDayDate
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.luci.utils.formatterDayDateTimeTimeZone
import com.gallelor.luci.launchAndCollectIn
import com.gallelor.luci.utils.onTextChanged
import com.gallelor.luci.utils.showText
import com.gallelor.wayroo.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import unnamed.ActionClickListener
import unnamed.ReasonsOrDueDateCancelListener
import unnamed.DueDatePickerClickListener
import unnamed.InvoiceDatePickerDismissListener
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.state.orders.OrdersActions

/** A fragment representing a detail of a order. */
class OrderDetailFragment : Fragment() {

    /**
     * Filled by getAppComponent().inject in onAttach; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var storeConfigurationManager: StoreConfigurationManager

    /**
     * Read for the store time zone when the invoice due date is formatted in bindOrderDetails;
     * injected in onAttach like the field above.
     */
    @Inject
    lateinit var storeInfoManager: StoreInfoManager

    /**
     * Backing field for binding: non-null from onCreateView until onDestroyView sets it back to
     * null, so the fragment does not keep the destroyed view tree.
     */
    private var _binding: FragmentOrderDetailBinding? = null

    /**
     * This property is only valid between onCreateView and
     * onDestroyView.
     */
    val binding get() = _binding!!
    /**
     * Scoped to the host activity by activityViewModels, so selectedOrder, state and updateState
     * are the same instance any other fragment of that activity gets.
     */
    val viewModel: MainViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before any callback reads the lateinit managers; onAttach comes
        // before onCreateView and onViewCreated.
        getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without a parent; the fragment system attaches the returned root.
        _binding = FragmentOrderDetailBinding.inflate(layoutInflater)
        return binding.root

    }

    /**
     * Runs ResendReceiptAction only while an order is selected; with selectedOrder null the
     * coroutine returns at once and nothing happens. The value is only checked, not passed,
     * because the action receives the fragment itself. lifecycleScope cancels the work when the
     * fragment is destroyed.
     */
    fun resendReceipt() {
        lifecycleScope.launch {
            viewModel.selectedOrder.value ?: return@launch
            ResendReceiptAction(this@OrderDetailFragment)()
        }
    }

    /**
     * Fills every part of the screen from one order. It reruns on each selectedOrder emission, so
     * every view it may hide is also reset to visible or gone on each run. itemsToDisable are the
     * order's past returns, listed when there are any. reassemblyItems decides the actions for a
     * Cancelled order.
     */
    fun bindOrderDetails(
        order: Order,
        itemsToDisable: List<OrderReturn>?,
        reassemblyMode: Boolean?,
        reassemblyItems: List<OutOfStockLineItem>?
    ) {
        // A bound order ends the loading state that onViewCreated set.
        setLoading(false)
        // A new adapter on each call replaces the line list instead of updating the old one.
        val itemsAdapter =
            OrdersLineItemsAdapter(items = order.lineItems)
        binding.orderDetailItems.adapter = itemsAdapter
        // Set on every run, whatever an earlier run or other code left on this button.
        binding.negativeButton.isEnabled = true
        // Null or empty returns hide both return views. With 3 returns, the label shows the
        // items_template plural for 3 and the list gets all three.
        if (itemsToDisable.isNullOrEmpty()) {
            binding.orderReturnItemsLabel.makeGone()
            binding.orderReturnItems.makeGone()
        } else {
            binding.orderReturnItemsLabel.visibility = View.VISIBLE
            binding.orderReturnItemsLabel.text =
                binding.orderReturnItemsLabel.resources.getQuantityString(
                    R.plurals.items_template, itemsToDisable.size, itemsToDisable.size
                )
            binding.orderReturnItems.visibility = View.VISIBLE
            // A tapped past return opens on the return detail screen.
            val returnAdapter = itemsToDisable.let {
                ItemReturnAdapter(initialData = it, listener = SelectReturnHandler(this))
            }
            binding.orderReturnItems.adapter = returnAdapter
        }
        // The ship-to block starts hidden; only the Shipping branch below, with an address
        // present, shows it again.
        hideShippingDetails()
        // For a return or a point-of-sale order the ship-to block stays hidden; otherwise only
        // Shipping with a ship-to address fills it.
        if (!order.returnOrder && order.fulfillment.method != OrderFulfillmentMethod.PointOfSale) {
            when (order.fulfillment.method) {
                OrderFulfillmentMethod.PointOfSale -> {
                    hideShippingDetails()
                }

                OrderFulfillmentMethod.Pickup -> {
                    hideShippingDetails()
                }

                OrderFulfillmentMethod.Shipping -> {
                    // Shows the address only when both shipping and shipToAddress are non-null;
                    // otherwise the elvis branch hides the block again.
                    order.fulfillment.shipping?.shipToAddress?.let { address ->
                        binding.shippingDivider.visibility = View.VISIBLE
                        binding.shipToLabel.visibility = View.VISIBLE
                        binding.shippingFullName.visibility = View.VISIBLE
                        binding.shippingAddressLineOne.visibility = View.VISIBLE
                        // A blank second line stays gone because hideShippingDetails above already
                        // hid it.
                        if (!address.line2.isNullOrBlank()) {
                            binding.shippingAddressLineTwo.visibility = View.VISIBLE
                        }
                        binding.shippingAddressLineThree.visibility = View.VISIBLE
                        binding.shippingFullName.text = address.fullName
                        binding.shippingAddressLineOne.text = address.line1
                        binding.shippingAddressLineTwo.text = address.line2
                        // Example: city A, state B and zip 1 give "A, B 1".
                        binding.shippingAddressLineThree.text =
                            "${address.city}, ${address.state} ${address.zip}"
                    } ?: hideShippingDetails()
                }

            }
        } else {
            hideShippingDetails()
        }

        // The card is made visible first and then hidden for returns and point of sale, so a
        // reused view always matches the current order.
        binding.orderFulfillmentDetail.root.makeVisible()
        if (order.returnOrder || order.fulfillment.method == OrderFulfillmentMethod.PointOfSale) {
            binding.orderFulfillmentDetail.root.makeGone()
        }
        // Only Paid and Finalized orders fill the fulfillment card; every other state hides it in
        // the else branch.
        when (order.orderState) {
            OrderState.Paid, OrderState.Finalized -> {
                order.fulfillment.let { fulfillment ->
                    when (fulfillment.method) {
                        OrderFulfillmentMethod.PointOfSale -> {
                            binding.orderFulfillmentDetail.root.makeGone()
                        }

                        OrderFulfillmentMethod.Pickup -> {
                            binding.orderFulfillmentDetail.shippingImage.setImageResource(R.drawable.icon_pick_up)
                            // A null pickup or a null isPickedUp counts as not picked up.
                            if (fulfillment.pickup?.isPickedUp == true) {
                                binding.orderFulfillmentDetail.statusLabel.text =
                                    getString(R.string.picked_up)
                            } else {
                                binding.orderFulfillmentDetail.statusLabel.text =
                                    getString(R.string.not_picked_up)
                            }
                            // The completed timestamp fills the date line, and the label is hidden
                            // when there is no completed time.
                            order.completed?.let {
                                binding.orderFulfillmentDetail.dateLabel.text = it.formatDate(formatterDayDateTime)
                            }
                            if (order.completed == null) {
                                binding.orderFulfillmentDetail.dateLabel.makeGone()
                            }
                            // The edit button opens the pick-up dialog, which saves through
                            // viewModel.updatePickupFulfillment.
                            binding.orderFulfillmentDetail.editFulfillmentButton.setOnClickListener {
                                showPickUpFulfillmentOptions(it, viewModel::updatePickupFulfillment)
                            }
                            // Pick-up has no carrier or tracking, so both detail views are hidden.
                            binding.orderFulfillmentDetail.shippingDetails.makeGone()
                            binding.orderFulfillmentDetail.copyDetails.makeGone()
                        }

                        OrderFulfillmentMethod.Shipping -> {
                            binding.orderFulfillmentDetail.shippingImage.setImageResource(R.drawable.icon_ship)
                            if (fulfillment.shipping?.isShipped == true) {
                                binding.orderFulfillmentDetail.statusLabel.text =
                                    getString(R.string.shipped)
                            } else {
                                binding.orderFulfillmentDetail.statusLabel.text =
                                    getString(R.string.not_shipped)
                            }
                            order.completed?.let {
                                binding.orderFulfillmentDetail.dateLabel.text = it.formatDate(formatterDayDateTime)
                            }
                            if (order.completed == null) {
                                binding.orderFulfillmentDetail.dateLabel.makeGone()
                            }
                            // Passing null tracking and carrier makes the dialog prefill from the
                            // order's saved shipping.
                            binding.orderFulfillmentDetail.editFulfillmentButton.setOnClickListener {
                                showShippingFulfillmentOptions(
                                    it, viewModel::updateShippingFulfillment, null, null
                                )
                            }
                            // Copy is hidden first and shown again only when a tracking number
                            // exists.
                            binding.orderFulfillmentDetail.copyDetails.makeGone()
                            val carrier = fulfillment.shipping?.carrierName
                            val tracking = fulfillment.shipping?.trackingNumber
                            // Worked cases: carrier UPS and tracking 1Z9 give "UPS: 1Z9". Carrier
                            // Other (any letter case) with tracking 1Z9 gives "1Z9". Carrier UPS
                            // with no tracking gives "UPS" and no copy button.
                            if (carrier.isNullOrEmpty() && tracking.isNullOrEmpty()) {
                                binding.orderFulfillmentDetail.shippingDetails.makeGone()
                            } else {
                                // Cleared first so the carrier and tracking checks below build the
                                // line from nothing.
                                binding.orderFulfillmentDetail.shippingDetails.text = ""
                                // A carrier named "other" in any letter case is left out of the
                                // displayed line.
                                if (carrier != null && carrier.lowercase() != "other") {
                                    binding.orderFulfillmentDetail.shippingDetails.text = carrier
                                }
                                if (tracking != null) {
                                    // The ": " separator is added only when a carrier was written
                                    // above.
                                    if (binding.orderFulfillmentDetail.shippingDetails.text.isNullOrEmpty()) {
                                        binding.orderFulfillmentDetail.shippingDetails.text = tracking
                                    } else {
                                        binding.orderFulfillmentDetail.shippingDetails.text =
                                            "${binding.orderFulfillmentDetail.shippingDetails.text}: $tracking"
                                    }
                                    binding.orderFulfillmentDetail.copyDetails.visibility =
                                        View.VISIBLE
                                    binding.orderFulfillmentDetail.copyDetails.setOnClickListener {
                                        val clipboardManager = requireContext()
                                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        // The clipboard text still names the carrier, even Other,
                                        // and uses "N/A" when there is none; trimIndent removes
                                        // the shared indentation of the raw string.
                                        val copy = """
                                            Carrier: ${carrier ?: "N/A"}
                                            Order #${order.orderId}
                                            Tracking number: $tracking
                                        """.trimIndent()
                                        // Replaces the primary clip with plain text under the
                                        // label "label".
                                        clipboardManager.setPrimaryClip(ClipData.newPlainText("label", copy))
                                        showSnackbar(getString(R.string.copy_details))
                                    }
                                }

                            }
                        }
                    }
                }
            }

            else -> {
                binding.orderFulfillmentDetail.root.makeGone()
            }
        }

        // Action buttons follow the order state. Open and Invoiced get three, Cancelled gets one
        // or none, Finalized gets two or three by fulfillment method, Paid and Completed get one
        // or two, and any other state gets resend receipt only.
        val items = order.lineItems
        when (order.orderState) {
            OrderState.Open, OrderState.Invoiced -> {
                binding.editButton.visibility = View.VISIBLE
                // An order with no line items keeps pay and send invoice visible but disabled.
                binding.positiveButton.isEnabled = items.isNotEmpty()
                binding.invoiceButton.isEnabled = items.isNotEmpty()
                val actionOneText = getString(R.string.pay)
                val actionTwoText = getString(R.string.cancel_order)
                val actionThreeText = getString(R.string.send_invoice)
                // Pay, cancel and send invoice; see OrderActionButtonsHandler.
                showThreeActions(actionOneText, actionTwoText, actionThreeText, OrderActionButtonsHandler(order, this))
            }

            OrderState.Cancelled -> {
                // A null reassemblyItems (availability not checked) hides all actions. An empty
                // list recreates the order plainly. A non-empty list offers the out-of-stock
                // sheet, which recreates it with all items or only those in stock.
                if (reassemblyItems == null) hideActionButtons()
                else if (reassemblyItems.isEmpty()) {
                    val actionOneText = getString(R.string.recreate_order)
                    // Nothing is out of stock, so the order is recreated directly.
                    showSingleAction(actionOneText, RecreateOrderAction(order, this))
                } else {
                    val actionOneText = getString(R.string.recreate_order)
                    // Passes reassemblyMode and the out-of-stock items on to the dialog action.
                    showSingleAction(actionOneText, RecreateDialogAction(this, order, reassemblyMode, reassemblyItems))
                }

            }

            OrderState.Finalized -> {
                when (order.fulfillment.method) {
                    OrderFulfillmentMethod.PointOfSale -> {
                        val actionOneText = getString(R.string.return_order)
                        val actionTwoText = getString(R.string.resend_receipt)
                        // The positive button shows return and the negative button shows resend
                        // receipt; ResendButtonsHandler decides what each tap does.
                        showTwoActions(actionOneText, actionTwoText, ResendButtonsHandler(order, this))
                    }

                    OrderFulfillmentMethod.Pickup -> {
                        val actionOneText = getString(R.string.pick_up)
                        val actionTwoText = getString(R.string.return_order)
                        val actionThreeText = getString(R.string.resend_receipt)
                        // The lambda is the listener. Positive opens the pick-up dialog on the
                        // positive button, negative starts a return through the view model, and
                        // the invoice slot (default) resends the receipt.
                        showThreeActions(actionOneText, actionTwoText, actionThreeText) { action ->
                            when (action) {
                                Buttons.positive -> showPickUpFulfillmentOptions(binding.positiveButton, viewModel::updatePickupFulfillment)
                                Buttons.negative -> viewModel.returnOrder(order)
                                Buttons.default -> resendReceipt()
                            }
                        }
                    }

                    OrderFulfillmentMethod.Shipping -> {
                        val actionOneText = getString(R.string.ship)
                        val actionTwoText = getString(R.string.return_order)
                        val actionThreeText = getString(R.string.resend_receipt)
                        // The positive button shows ship, the negative shows return and the
                        // invoice slot shows resend receipt; OrderDetailButtonsHandler acts on
                        // each tap.
                        showThreeActions(actionOneText, actionTwoText, actionThreeText, OrderDetailButtonsHandler(order, this))
                    }
                }
            }

            OrderState.Paid, OrderState.Completed -> {
                // Returns, orders already fully returned, and orders with no payments can only
                // have their receipt resent. Other paid orders can also be returned.
                if (order.returnOrder || order.itemsFullyReturned || order.payments.isEmpty()) {
                    val actionOneText = getString(R.string.resend_receipt)
                    showSingleAction(actionOneText) { resendReceipt() }
                } else {
                    val actionTwoText = getString(R.string.return_order)
                    val actionOneText = getString(R.string.resend_receipt)
                    // The arguments are swapped so that return goes on the positive button and
                    // resend receipt on the negative.
                    showTwoActions(actionTwoText, actionOneText, RecreateButtonsHandler(order, this))
                }
            }

            else -> {
                val actionOneText = getString(R.string.resend_receipt)
                showSingleAction(actionOneText) { resendReceipt() }
            }
        }
        // Only the customer's last name is shown.
        binding.orderDetailCustomerName.text = order.customer.lastName
        // Finalized orders display the literal text Open; every other state shows the order's own
        // status string.
        val statusText = when (order.orderState) {
            OrderState.Finalized -> "Open"
            else -> order.status
        }
        binding.orderDetailStatusText.text = statusText
        // Counts units, not lines: two lines with quantities 2 and 3 give 5 items.
        val itemCount = items.sumOf { it.quantity }
        val itemsString = resources.getQuantityString(
            R.plurals.items_template, itemCount, itemCount
        )
        binding.orderDetailItemsLabel.text = itemsString
        binding.orderDetailDate.text = order.created.formatDate(formatterDayDateTime)
        binding.orderDetailOrigin.text = order.source
        val invoiced = order.invoiced
        // Yes or No depends only on the invoiced flag.
        val invoicedText = if (invoiced) getString(R.string.order_detail_yes)
        else getString(R.string.order_detail_no)
        binding.orderDetailInvoiced.text = invoicedText

        // Due-date views start hidden on each run and appear only for an invoiced order that has a
        // due date.
        binding.orderDetailInvoiceDueDateLabel.makeGone()
        binding.orderDetailInvoiceDueDate.makeGone()
        binding.invoiceDueDateDivider.makeGone()

        if (invoiced) {
            order.invoicePaymentDueDate?.let { dueDate ->
                binding.orderDetailInvoiceDueDateLabel.visibility = View.VISIBLE
                binding.orderDetailInvoiceDueDate.visibility = View.VISIBLE
                binding.invoiceDueDateDivider.visibility = View.VISIBLE

                // Reads the current LiveData value once, so a later store info update does not
                // redraw this date.
                val storeInfo = storeInfoManager.storeInfoLiveData.value
                val timeZoneId = storeInfo?.timeZoneId
                // Fall back to the device zone while no store time zone is known
                val timezoneFormat =
                    if (timeZoneId != null) TimeZone.getTimeZone(timeZoneId) else TimeZone.getDefault()
                // The due date must be an ISO-8601 date-time with an offset or zone, which
                // ZonedDateTime.parse accepts; it is then moved to the store or device zone at the
                // same instant.
                val zonedDateTime =
                    ZonedDateTime.parse(dueDate).withZoneSameInstant(timezoneFormat.toZoneId())
                val formattedDate = zonedDateTime.format(formatterDayDateTimeTimeZone)
                // Keeps only the text before the first '-' of the formatted output; with no '-'
                // the whole string is kept.
                binding.orderDetailInvoiceDueDate.text = formattedDate.substringBefore('-')
            }
        }

        binding.orderDetailOrderNumber.text = getString(R.string.order_number_template, order.orderId.toString())
        val orderSubTotal = order.orderTotal
        binding.ordersDetailTotal.text = formatCurrency(orderSubTotal)
        binding.ordersDetailSubtotal.text =
            formatCurrency(order.lineItemSubtotal ?: 0.0)
        binding.salesTaxesTotal.text =
            formatCurrency(order.salesTaxAmount ?: 0.0)
        // A non-null amountDue from the order wins. Otherwise non-Open orders owe 0 and Open
        // orders owe the full total. Example: an Open order with amountDue null and total 25.0
        // shows 25.0; a Paid one shows 0.0.
        val amountDue = when {
            // The double-bang is needed because the checked property cannot be smart-cast here,
            // although the branch condition has just proved it non-null.
            order.amountDue != null -> order.amountDue!!
            order.orderState != OrderState.Open -> 0.0
            else -> orderSubTotal
        }
        binding.ordersDetailAmountDue.text = formatCurrency(amountDue)
        binding.shippingHandlingTotal.text =
            formatCurrency(order.shippingAmount ?: 0.0)
        // The condition is true when shippingTaxAmount is null or exactly 0.0, and then the tax
        // row and its label are hidden; only a non-zero amount fills the row.
        if (order.shippingTaxAmount?.let { it == 0.0 } != false) {
            binding.shippingHandlingTaxTotal.makeGone()
            binding.orderDetailShippingHandlingTaxLabel.makeGone()
        } else {
            binding.shippingHandlingTaxTotal.text =
                order.shippingTaxAmount?.let { formatCurrency(it) }
        }
        // Notes are shown only when non-null, through the showText helper.
        order.notes?.let { binding.notes.showText(it) }
    }

    /**
     * Hides every view of the ship-to block; bindOrderDetails calls it before deciding whether to
     * show the address.
     */
    private fun hideShippingDetails() {
        binding.shippingDivider.makeGone()
        binding.shipToLabel.makeGone()
        binding.shippingFullName.makeGone()
        binding.shippingAddressLineOne.makeGone()
        binding.shippingAddressLineTwo.makeGone()
        binding.shippingAddressLineThree.makeGone()
    }

    /**
     * Swaps the spinner and the detail content so that exactly one of them is visible.
     */
    fun setLoading(loading: Boolean) {
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        binding.fragmentOrderDetail.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Short snackbar on the binding root that also dismisses when tapped; it reads binding, so it
     * needs the view to exist.
     */
    fun showSnackbar(message: String) {
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)
        snackbar.view.setOnClickListener { snackbar.dismiss() }
        snackbar.show()
    }

    /**
     * Opens a dialog with a picked-up switch for the selected order. The local order starts from
     * selectedOrder and is kept current by a collector tied to viewLifecycleOwner, so Save uses
     * the latest order; with no order, Save does nothing. Save starts disabled and is enabled only
     * while the switch differs from the saved isPickedUp value.
     */
    fun showPickUpFulfillmentOptions(view: View, onSave: (Order, Boolean) -> Any?) {
        val context = requireContext()
        var order: Order? = viewModel.selectedOrder.value
        // Each call starts another collector that lives until the view is destroyed.
        viewModel.selectedOrder.launchAndCollectIn(viewLifecycleOwner) { order = it }
        // Inflated against the root view for layout params but not attached; the dialog hosts it.
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.order_fulfillment_pick_up_options, view.rootView as ViewGroup, false
        )
        val pickedUpToggle = dialogView.findViewById<SwitchMaterial>(R.id.pickedUpToggle)
        pickedUpToggle.isChecked = order?.fulfillment?.pickup?.isPickedUp ?: false
        // show() returns the dialog so its positive button can be fetched; getButton gives null
        // before the dialog is shown.
        val saveButton = MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.save) { _, _ -> order?.let { onSave(it, pickedUpToggle.isChecked) } }
            .show()
            .getButton(DialogInterface.BUTTON_POSITIVE)
        saveButton.isEnabled = false
        // Example: with isPickedUp true saved, switching off enables Save and switching back on
        // disables it again.
        pickedUpToggle.setOnCheckedChangeListener { _, isChecked ->
            saveButton.isEnabled = isChecked != (order?.fulfillment?.pickup?.isPickedUp ?: false)
        }
    }

    /**
     * Shows loading, wires update feedback and the edit button, and handles the navigation
     * arguments. It then starts the state and store configuration collectors, all in the view
     * lifecycle scope so they stop with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setLoading(true)
        // Observe order update
        viewLifecycleOwner.lifecycleScope.launch {
            // Success only shows a snackbar and leaves loading to the next bind; Error just ends
            // loading; every other state is ignored.
            viewModel.updateState.collect {
                when (it) {
                    UpdateState.Success -> {
                        showSnackbar(getString(R.string.order_successfully_updated))
                    }

                    UpdateState.Error -> {
                        setLoading(false)
                    }

                    else -> {

                    }
                }
            }
        }

        // Despite its name this is the button's text, which is then underlined along its whole
        // length.
        val editButtonDrawable = binding.editButton.text

        val contentString = SpannableString(editButtonDrawable)
        contentString.setSpan(
            UnderlineSpan(), 0, contentString.length, 0
        )
        binding.editButton.text = contentString

        binding.editButton.setOnClickListener {
            // Editing is delegated to the view model; this fragment does not navigate itself.
            viewModel.editOrder()
        }

        // Opened from a push notification: the tapped order's id arrives as the "OrderId"
        // argument and is selected once, when the fragment is first created.
        if (savedInstanceState == null) {
            // A missing, null or non-numeric id dispatches nothing.
            arguments?.getString("OrderId")?.toIntOrNull()?.let {
                viewModel.stateMachine.dispatch(GlobalActions.GoToOrderDetail(it))
            }
        }

        val trackingNumber = arguments?.getString("trackingNumber")
        val carrierName = arguments?.getString("carrier")
        // getBoolean already returns false for a missing key; the elvis covers null arguments.
        val justScanned = arguments?.getBoolean("justScanned") ?: false
        // When justScanned is true the shipping dialog opens at once, prefilled with the tracking
        // number and carrier arguments.
        if (justScanned) {
            val positiveButton = binding.positiveButton
            showShippingFulfillmentOptions(
                positiveButton, viewModel::updateShippingFulfillment, trackingNumber, carrierName
            )
        }

        // Every selected-order state redraws the whole screen with its past returns and recreate
        // information, and the invoice states open their sheets; see OrderStateCollector.
        viewLifecycleOwner.lifecycleScope.launch {
            OrderStateLifecycleCollection(viewLifecycleOwner, Lifecycle.State.STARTED, viewModel.state, this@OrderDetailFragment)()
        }
        // Store configuration greys the invoice and pay buttons and names the sales tax.
        viewLifecycleOwner.lifecycleScope.launch { StoreConfigurationLauncher(this@OrderDetailFragment)() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws until onCreateView runs again, so callbacks must not touch it
        // once the view is gone.
        _binding = null
    }

    /**
     * Hides all four action buttons. showSingleAction calls it first, and a Cancelled order with
     * no reassembly information leaves every button hidden.
     */
    private fun hideActionButtons() {
        binding.negativeButton.makeGone()
        binding.positiveButton.makeGone()
        binding.invoiceButton.makeGone()
        binding.orderDetailSingleAction.makeGone()
    }

    /**
     * Shows the negative, positive and invoice buttons with the given labels and hides the single
     * button. Each button gets its own ActionClickListener with index 0, 1 or 2 around the same
     * listener.
     */
    private fun showThreeActions(
        actionOneText: String,
        actionTwoText: String,
        actionThreeText: String,
        // Receives positive, negative or default (the invoice button)
        listener: (Buttons) -> Unit,
    ) {
        val negativeButton = binding.negativeButton

        negativeButton.makeVisible()
        negativeButton.text = actionTwoText
        negativeButton.setOnClickListener(ActionClickListener(0, listener))

        val positiveButton = binding.positiveButton
        positiveButton.makeVisible()
        positiveButton.text = actionOneText
        positiveButton.setOnClickListener(ActionClickListener(1, listener))

        val invoiceButton = binding.invoiceButton
        invoiceButton.makeVisible()
        invoiceButton.text = actionThreeText
        invoiceButton.setOnClickListener(ActionClickListener(2, listener))

        val singleButton = binding.orderDetailSingleAction
        singleButton.makeGone()
    }

    /**
     * Like showThreeActions but with the invoice button hidden; only indices 0 and 1 are used.
     */
    private fun showTwoActions(
        actionOneText: String,
        actionTwoText: String,
        // Receives positive or negative
        listener: (Buttons) -> Unit,
    ) {
        val negativeButton = binding.negativeButton
        negativeButton.makeVisible()
        negativeButton.text = actionTwoText
        negativeButton.setOnClickListener(ActionClickListener(0, listener))

        val positiveButton = binding.positiveButton
        positiveButton.makeVisible()
        positiveButton.text = actionOneText
        positiveButton.setOnClickListener(ActionClickListener(1, listener))

        val invoiceButton = binding.invoiceButton
        invoiceButton.makeGone()
        val singleButton = binding.orderDetailSingleAction
        singleButton.makeGone()
    }

    /**
     * Hides every button, then shows only the single action button, which runs listener on tap.
     */
    private fun showSingleAction(
        actionOneText: String,
        listener: () -> Unit,
    ) {
        hideActionButtons()
        val singleButton = binding.orderDetailSingleAction
        singleButton.makeVisible()
        singleButton.text = actionOneText
        singleButton.setOnClickListener { listener() }
    }

    /**
     * Opens the shipping dialog with carrier chips and field, a tracking number and a shipped
     * switch. Passed trackingNumber and carrier win over the saved shipping values, which win over
     * empty text. Save hands the order, shipped flag, carrier text and tracking text to onSave in
     * that order, and does nothing when no order is selected.
     */
    fun showShippingFulfillmentOptions(
        view: View,
        onSave: (Order, Boolean, String, String) -> Any?,
        trackingNumber: String?,
        carrier: String?
    ) {
        val context = requireContext()
        var order: Order? = viewModel.selectedOrder.value
        // As in the pick-up dialog, this collector keeps order current until the view is
        // destroyed.
        viewModel.selectedOrder.launchAndCollectIn(viewLifecycleOwner) { order = it }
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.order_fulfillment_shipping_options, view.rootView as ViewGroup, false
        )
        val carrierChipGroup = dialogView.findViewById<ChipGroup>(R.id.carrier_chip_group)
        val carrierField = dialogView.findViewById<TextInputEditText>(R.id.carrier_field)
        val trackingNumberLayout = dialogView.findViewById<TextInputLayout>(R.id.tracking_number_layout)
        val trackingNumberField = dialogView.findViewById<TextInputEditText>(R.id.tracking_number_field)
        val shippedToggle = dialogView.findViewById<SwitchMaterial>(R.id.shipped_toggle)
        val shipping = order?.fulfillment?.shipping
        shippedToggle.isChecked = shipping?.isShipped ?: false
        trackingNumberField.setText(trackingNumber ?: shipping?.trackingNumber ?: "")
        val carrierName = carrier ?: shipping?.carrierName ?: ""
        carrierField.setText(carrierName)
        // Only the exact spellings UPS, USPS and FedEx pick their chips; any other name, empty
        // included, checks Other. Example: "ups" checks Other.
        carrierChipGroup.check(
            when (carrierName) {
                "UPS" -> R.id.carrier_ups_chip
                "USPS" -> R.id.carrier_usps_chip
                "FedEx" -> R.id.carrier_fedex_chip
                else -> R.id.carrier_other_chip
            }
        )
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            .setPositiveButton(R.string.save) { _, _ ->
                order?.let { order -> onSave(
                    order,
                    shippedToggle.isChecked,
                    carrierField.text.toString(),
                    trackingNumberField.text.toString()
                ) }
            }
            .show()
        // The tracking field's end icon closes the dialog, dropping unsaved edits, and navigates
        // to the scanner.
        trackingNumberLayout.setEndIconOnClickListener {
            dialog.dismiss()
            findNavController().navigate(R.id.scanner)
        }
        val saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Save starts enabled only when a tracking number was passed in, so a scanned number can
        // be saved right away.
        saveButton.isEnabled = !trackingNumber.isNullOrEmpty()
        // Enables Save whenever the carrier, tracking or shipped value differs from the latest
        // collected order's shipping. Example: with UPS saved, changing the field to USPS enables
        // Save and changing it back disables it.
        val enableOrDisableSaveButton = {
            val savedShipping = order?.fulfillment?.shipping
            saveButton.isEnabled =
                carrierField.text.toString() != (savedShipping?.carrierName ?: "") ||
                    trackingNumberField.text.toString() != (savedShipping?.trackingNumber ?: "") ||
                    shippedToggle.isChecked != (savedShipping?.isShipped ?: false)
        }
        // Picking a named chip writes its text into the carrier field, which fires the text
        // listener too; picking Other keeps the typed text.
        carrierChipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
            val chip = checkedIds.firstOrNull()?.let { group.findViewById<Chip>(it) }
            if (chip != null && chip.id != R.id.carrier_other_chip) {
                carrierField.setText(chip.text)
            }
            enableOrDisableSaveButton()
        }
        carrierField.onTextChanged {
            // Clearing the carrier field unchecks every chip.
            if (it.isEmpty()) carrierChipGroup.clearCheck()
            enableOrDisableSaveButton()
        }
        trackingNumberField.onTextChanged { enableOrDisableSaveButton() }
        shippedToggle.setOnCheckedChangeListener { _, _ -> enableOrDisableSaveButton() }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

/**
 * The send-invoice sheet of an order: email the invoice (the customer is charged) or copy its
 * link, due by dueDate, or by the store's invoice expiration period when none was chosen. Tapping
 * the due date opens the due-date picker; closing the sheet otherwise sends nothing.
 */
fun MainViewModel.showInvoiceBottomSheet(context: Context, order: Order, dueDate: ZonedDateTime?) {
    // Each call builds a new sheet and binding, so nothing carries over from an earlier sheet.
    val dialog = BottomSheetDialog(context)
    val binding = InvoiceBottomSheetBinding.inflate(LayoutInflater.from(context))
    // The default period is the store's invoiceExpirationPeriod, or 7 days when store info or the
    // value is missing.
    val days = storeInfoManager.storeInfoLiveData.value?.invoiceExpirationPeriod ?: 7
    // Example: with no dueDate and a 14-day period, due is now plus 14 days in the device's
    // default zone.
    val due = dueDate ?: ZonedDateTime.now().plusDays(days.toLong())
    binding.invoiceId.text = context.getString(R.string.order_number_template, order.orderId.toString())
    binding.textView.text = context.getString(R.string.invoice_due_date_template, due.format(formatterDayDateTime))
    // Tapping the date hands the current due date to the state machine and closes the sheet.
    binding.textView.setOnClickListener {
        stateMachine.dispatch(OrdersActions.SetInvoiceDueDate(order, due))
        dialog.dismiss()
    }
    binding.printInvoiceButton.text = context.getString(R.string.send_invoice_by_email)
    // Shows the spinner, sends by email with the customer charged, then dismisses at once without
    // waiting for the launched send.
    binding.printInvoiceButton.setOnClickListener {
        binding.invoiceLoadingSpinnerLayout.visibility = View.VISIBLE
        viewModelScope.launch { sendInvoice(order = order, isUserBeingChargedForInvoice = true, newDueDateTime = due) }
        dialog.dismiss()
    }
    binding.shareInvoiceButton.text = context.getString(R.string.copy_invoice_link)
    // Same as email but not charging the customer, for the copied link.
    binding.shareInvoiceButton.setOnClickListener {
        binding.invoiceLoadingSpinnerLayout.visibility = View.VISIBLE
        viewModelScope.launch { sendInvoice(order = order, isUserBeingChargedForInvoice = false, newDueDateTime = due) }
        dialog.dismiss()
    }
    dialog.setContentView(binding.root)
    // Every dismissal, including those from the buttons above, reaches
    // InvoiceDatePickerDismissListener with this view model and the dialog.
    dialog.setOnDismissListener(InvoiceDatePickerDismissListener(this, dialog))
    dialog.show()
}

/**
 * Picks the invoice due date as a number of days from dueDate and an hour of that day in the
 * store's time zone (hour 0 is the end of the day).
 */
fun MainViewModel.showInvoiceDatePicker(context: Context, dueDate: ZonedDateTime?) {
    // With no dueDate the picker counts from now.
    val due = dueDate ?: ZonedDateTime.now()
    // Uses the store zone id, or else the device zone's id.
    val timeZoneId = storeInfoManager.storeInfoLiveData.value?.timeZoneId ?: ZoneId.systemDefault().id
    // The hour starts at the due time's hour in that zone. The Ref.IntRef boxes are shared with
    // the field listeners and DueDatePickerClickListener, which reads them after edits.
    val hourInput = Ref.IntRef().apply { element = due.withZoneSameInstant(ZoneId.of(timeZoneId)).hour }
    // Days start at 0, and the day field starts empty.
    val dayInput = Ref.IntRef()
    val hourField = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        hint = context.getString(R.string.invoice_due_date_hour)
        setText(hourInput.element.toString())
        // Typed hours are clamped to 0..23, and empty or non-numeric text gives 0. Example: 30
        // becomes 23.
        onTextChanged { hourInput.element = it.toIntOrNull()?.coerceIn(0, 23) ?: 0 }
    }
    val dayField = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        hint = context.getString(R.string.invoice_due_date_days)
        // Empty or non-numeric text gives 0 days.
        onTextChanged { dayInput.element = it.toIntOrNull() ?: 0 }
    }
    val fields = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(dayField)
        addView(hourField)
    }
    // The title shows the starting due date as day and date only.
    val picker = MaterialAlertDialogBuilder(context)
        .setTitle(context.getString(R.string.invoice_due_date_template, due.format(formatterDayDate)))
        .setView(fields)
        .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
        .setPositiveButton(R.string.ok, null)
        .create()
    // Cancel, back and outside touches cancel the dialog, which goes to
    // ReasonsOrDueDateCancelListener with 1 and the picker.
    picker.setOnCancelListener(ReasonsOrDueDateCancelListener(this, 1, picker))
    picker.show()
    // Setting the listener on the shown button replaces the dialog's own handling, so the picker
    // stays open unless DueDatePickerClickListener closes it; getButton is null before show().
    picker.getButton(DialogInterface.BUTTON_POSITIVE)
        .setOnClickListener(DueDatePickerClickListener(due, hourInput, timeZoneId, dayInput, this, picker))
}
