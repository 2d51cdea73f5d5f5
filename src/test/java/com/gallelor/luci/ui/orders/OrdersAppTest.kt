/*
 * Runs the real MainActivity under Robolectric against the servers that OrderScreens builds, and
 * checks the orders list, detail, fulfillment, invoicing and recreate flows end to end. Each test
 * first makes orders through OrderScreens' repositories, then calls start to launch the activity
 * and wait on ordersFragment in a loaded state, and often calls detail to open one order through
 * the activity's view model. Interaction goes through views, dialogs, raw touch events and
 * listener objects. Every wait goes through idleUntil, with a condition on the state, the
 * navigation destination, the list adapter or the server's copy of an order.
 */
package com.gallelor.luci.ui.orders

import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.AppStart
import com.gallelor.luci.MainActivity
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.model.DateRange
import com.gallelor.luci.model.orders.OrdersStatus
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.wayroo.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.provider.FirebaseInitProvider
import com.google.mlkit.vision.barcode.common.Barcode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import standin.device.camera.BarcodeFrame
import unnamed.CarrierChipListener
import unnamed.OrdersRefreshListener

/**
 * The orders screens as the started app shows them (MainApplication, MainActivity and its navigation), signed in
 * to the stand-in servers; the orders are made beforehand through the app's repositories.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersAppTest {
    /**
     * Rebuilt for every test, so each starts with a fresh customer, the mug product and no orders
     * from earlier tests.
     */
    private lateinit var o: OrderScreens
    /**
     * Set only by start; helpers that read it fail if called before start.
     */
    private lateinit var activity: MainActivity
    /**
     * Read on every access from the activity's own state machine, so it reflects the latest
     * dispatched action.
     */
    private val state: State get() = activity.stateMachine.state.value

    @Before
    fun setUp() {
        // Android runs the manifest's providers before any activity; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.gallelor.wayroo.firebaseinitprovider")
        // Built before AppStart.storeIsSetUp, which is given its servers, and before any activity
        // is created.
        o = OrderScreens()
        AppStart.storeIsSetUp(o.s.standIns)
    }

    @After
    fun tearDown() = o.stop()

    @Test
    fun theListFiltersByStatusRefreshesAndOpensAnOrder() {
        // One order stays open and one is paid: the default list shows only the open one, and the
        // complete chip shows only the sale.
        val open = o.order()
        val sale = o.paid(o.order())
        start()
        o.s.idleUntil { shown() == listOf(open.orderId) }

        activity.findViewById<Chip>(R.id.complete_filter_chip).performClick()
        o.s.idleUntil { shown() == listOf(sale.orderId) }
        // A sale made meanwhile shows on pulling the list down, under the same filter.
        val later = o.paid(o.order())
        // The refresh listener is built on the current OrdersFragment and called directly, as a
        // pull-down would call it. The wait compares sets because this step checks membership, not
        // order.
        OrdersRefreshListener(screen() as OrdersFragment).onRefresh()
        o.s.idleUntil { shown().toSet() == setOf(sale.orderId, later.orderId) }

        // The list lays its rows out on the next frame; the newest comes first.
        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list().findViewHolderForAdapterPosition(0) != null }
        // Position 0 holds the newest order, so tapping it opens the later sale.
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        o.s.idleUntil { destination() == R.id.orderDetailFragment }
        // The selected state carries the tapped order, which is checked by id.
        assertEquals(later.orderId, (state as OrdersState.SelectedOrderState).order.orderId)
    }

    @Test
    fun theListLoadsTheNextPageAtItsEnd() {
        // 26 orders, one more than the 25 the first load is expected to show.
        val all = (1..26).map { o.order(count = 1) }
        start()
        o.s.idleUntil { shown().size == 25 }

        // Rows exist only after layout frames run, so each poll advances the main looper by 20 ms
        // until the list has a child.
        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list().childCount > 0 }
        // Scrolling far past the end reaches the last row, which loads the next page; the next
        // wait expects all 26.
        list().scrollBy(0, 100_000)
        o.s.idleUntil { shown().size == 26 }
        // Compared as sets because only membership is checked here.
        assertEquals(all.map { it.orderId }.toSet(), shown().toSet())
    }

    @Test
    fun swipingAPaidOrderShipsIt() {
        // A shipping order that is paid but not shipped is what the swipe acts on.
        val sale = o.paid(o.order(method = OrderFulfillmentMethod.Shipping))
        start()
        // Swipe-to-ship works only while the paid chip is checked.
        activity.findViewById<Chip>(R.id.paid_filter_chip).performClick()
        // The open list already shows the sale (paid, not shipped): the paid list is waited for, as its reload landing
        // during the swipe would cancel it.
        o.s.idleUntil { (state as? OrdersState.LoadedOrdersState)?.filter?.status == OrdersStatus.Paid && shown() == listOf(sale.orderId) }
        // The swipe needs a laid-out row at position 0, so frames are run until one exists.
        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list().findViewHolderForAdapterPosition(0) != null }

        // Seen as the list changes, since the reloaded paid list may come back within the same frame.
        var swipedAway = false
        // At every adapter change, the observer records whether the sale has left the list; once
        // set to true, the flag stays true.
        list().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { swipedAway = swipedAway || sale.orderId !in shown() }
        })
        val row = list().findViewHolderForAdapterPosition(0)!!.itemView
        // The gesture runs along the row's vertical middle.
        val y = (row.top + row.height / 2).toFloat()
        // All events share this down time, since a MotionEvent ties each event of a gesture to the
        // time of its ACTION_DOWN.
        val down = SystemClock.uptimeMillis()
        // Each event is followed by 16 ms of main-looper time, about one frame, so the list can
        // track and animate the drag between moves.
        fun touch(action: Int, x: Float) {
            list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        touch(MotionEvent.ACTION_DOWN, 10f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 10f + it * list().width / 10f) }
        touch(MotionEvent.ACTION_UP, list().width.toFloat())

        // The row goes once the swipe animation ends, before the paid list comes back from the server.
        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); swipedAway }
        // The server's copy is polled until its shipping entry reads shipped.
        o.s.idleUntil { o.serverOrder(sale).fulfillment.shipping?.isShipped == true }
        // The paid list is reloaded and the update told.
        o.s.idleUntil { ShadowToast.getTextOfLatestToast() == o.s.context.getString(R.string.order_XXXXX_updated, sale.orderId) }
        // The paid chip is still checked after the reload.
        assertTrue(activity.findViewById<Chip>(R.id.paid_filter_chip).isChecked)
    }

    @Test
    fun anOpenOrderIsCancelledAndRecreated() {
        // Three of the mug, so the recreated copy can be checked for the same quantity.
        val open = o.order(count = 3)
        start()
        detail(open.orderId)
        // On an open order, the negative button reads cancel order.
        o.s.idleUntil { button(R.id.negativeButton).text == o.s.context.getString(R.string.cancel_order) }

        button(R.id.negativeButton).performClick()
        o.s.idleUntil { (state as? OrdersState.SelectedOrderState)?.order?.status == "Cancelled" }
        // The server holds the cancellation too, not only the screen's state.
        assertEquals("Cancelled", o.serverOrder(open).status)
        // Opened again, the cancelled order is checked for stock and offers to be made again.
        detail(open.orderId)
        o.s.idleUntil { button(R.id.orderDetailSingleAction).visibility == View.VISIBLE }
        // The single action recreates the order. The wait that follows requires a different id and
        // status Open, which tells the copy from the cancelled original.
        button(R.id.orderDetailSingleAction).performClick()
        o.s.idleUntil {
            (state as? OrdersState.SelectedOrderState)?.order?.let { it.orderId != open.orderId && it.status == "Open" } == true
        }
        val copy = o.serverOrder((state as OrdersState.SelectedOrderState).order)
        // single() also requires the copy to have exactly one line item.
        assertEquals(3, copy.lineItems.single().quantity)
    }

    @Test
    fun aShipmentTakesTheTrackingNumberScannedFromItsLabel() {
        val sale = o.paid(o.order(method = OrderFulfillmentMethod.Shipping))
        start()
        detail(sale.orderId)
        o.s.idleUntil { button(R.id.positiveButton).text == o.s.context.getString(R.string.ship) }

        button(R.id.positiveButton).performClick()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // The end icon of the dialog's tracking-number field opens the scanner.
        options.findViewById<TextInputLayout>(R.id.tracking_number_layout)!!
            .findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        // The wait also requires screen() to be the scanner, so the cast below holds.
        o.s.idleUntil { destination() == R.id.trackingNumberScanningFragment && screen() is TrackingNumberScanningFragment }
        val scanner = screen() as TrackingNumberScanningFragment

        // Adding a blank number by hand stays on the scanner.
        scanner.binding!!.enterTrackingNumberButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the blank entry be handled before the destination is checked.
        o.s.idle()
        assertEquals(R.id.trackingNumberScanningFragment, destination())

        // The camera sees a UPS label.
        val frame = BarcodeFrame("1Z999AA10123456784", Barcode.FORMAT_CODE_128)
        // The listener is built with the scanner, 0 and the frame, and its onSuccess gets the
        // frame's barcodes, as a camera result would arrive.
        CarrierChipListener(scanner, 0, frame).onSuccess(frame.barcodes)
        o.s.idleUntil { destination() == R.id.orderDetailFragment && screen() is OrderDetailFragment }
        // The frame is expected to be closed once its barcode has been handled.
        assertTrue(frame.closed)
        // Back on the detail, the options dialog is shown again with the carrier filled in from
        // the scan.
        val filled = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("UPS", filled.findViewById<EditText>(R.id.carrier_field)!!.text.toString())
        // Shipped is switched on by hand so the save marks the order as shipped.
        filled.findViewById<SwitchMaterial>(R.id.shipped_toggle)!!.isChecked = true
        filled.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        o.s.idleUntil { o.serverOrder(sale).fulfillment.shipping?.isShipped == true }
        val shipping = o.serverOrder(sale).fulfillment.shipping!!
        // Both the carrier and the scanned number reach the server.
        assertEquals("UPS", shipping.carrierName)
        assertEquals("1Z999AA10123456784", shipping.trackingNumber)
    }

    @Test
    fun aPickUpIsMarkedPickedUp() {
        val sale = o.paid(o.order(method = OrderFulfillmentMethod.Pickup))
        start()
        detail(sale.orderId)
        o.s.idleUntil { button(R.id.positiveButton).text == o.s.context.getString(R.string.pick_up) }

        button(R.id.positiveButton).performClick()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // Unchanged, there is nothing to save.
        assertFalse(options.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        // Switching picked up on is the change that enables the save button.
        options.findViewById<SwitchMaterial>(R.id.pickedUpToggle)!!.isChecked = true
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        o.s.idleUntil { o.serverOrder(sale).fulfillment.pickup?.isPickedUp == true }
        // A pickup order that has been picked up is expected to end up Completed.
        assertEquals("Completed", o.serverOrder(sale).status)
    }

    @Test
    fun aSaleHasItsReceiptResentAndItsReturnStarted() {
        val sale = o.paid(o.order())
        start()
        detail(sale.orderId)
        o.s.idleUntil { button(R.id.negativeButton).text == o.s.context.getString(R.string.resend_receipt) }

        // On a sale, the negative button resends the receipt, and success is reported in a
        // snackbar.
        button(R.id.negativeButton).performClick()
        o.s.idleUntil {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text ==
                o.s.context.getString(R.string.send_receipt_success_message)
        }
        // outbox holds one string per sent message, so this checks that the receipt went to the
        // buyer's address.
        assertTrue("ann@example.com: Receipt for order ${sale.orderId}" in o.s.standIns.management.outbox)
        // On a sale, the positive button starts a return.
        button(R.id.positiveButton).performClick()
        o.s.idleUntil { destination() == R.id.returnsFragment }
    }

    @Test
    fun aReceiptTheServerRefusesIsShownAsAnError() {
        // The server sends no receipt to a customer who has no email address.
        val noEmail = o.s.ok { o.customers.createCustomer("Bo", "Ray", null, null, "2085550111", null) }
        val sale = o.paid(o.order(buyer = noEmail))
        start()
        detail(sale.orderId)
        o.s.idleUntil { button(R.id.negativeButton).text == o.s.context.getString(R.string.resend_receipt) }

        button(R.id.negativeButton).performClick()
        o.s.idleUntil {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text ==
                o.s.context.getString(R.string.generic_error_title)
        }
        // none confirms that no message about this order's receipt reached the outbox.
        assertTrue(o.s.standIns.management.outbox.none { "Receipt for order ${sale.orderId}" in it })
    }

    @Test
    fun invoicingAsksAStoreWithoutCardProcessingToSignUp() {
        val open = o.order()
        start()
        detail(open.orderId)
        o.s.idleUntil { button(R.id.invoiceButton).text == o.s.context.getString(R.string.send_invoice) }
        // The second wait is needed because the click is checked against the store info, which
        // must be loaded first.
        o.s.idleUntil { activity.storeManager.storeInfoLiveData.value?.initialized == true }

        button(R.id.invoiceButton).performClick()
        // Without card processing, the click moves at once to the sign-up request state, and the
        // order stays uninvoiced.
        assertTrue(state is GlobalState.RequestProPayState)
        assertFalse(o.serverOrder(open).invoiced)
    }

    @Test
    fun theListNarrowsByDateRangeAndBySearchText() {
        val plain = o.order()
        val gift = o.order(notes = "Gift wrap")
        start()
        // Newest first: the gift order, made second, comes first.
        o.s.idleUntil { shown() == listOf(gift.orderId, plain.orderId) }

        // A range picker closed without a range goes back to all dates.
        rangePicker().requireDialog().cancel()
        // The all chip ends up checked.
        o.s.idleUntil { activity.findViewById<Chip>(R.id.all_filter_chip).isChecked }
        assertEquals(listOf(gift.orderId, plain.orderId), shown())

        // A range typed into the picker that ended last year has none of today's orders.
        val lastYear = LocalDate.now().minusYears(1).withDayOfYear(1)
        // The header toggle switches the picker to text input, where start and end are typed as
        // MM/dd/yyyy. The range covers the first 31 days of last year.
        rangePicker().requireDialog().run {
            findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
            o.s.idle()
            val format = DateTimeFormatter.ofPattern("MM/dd/yyyy")
            findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_range_start)
                .editText!!.setText(lastYear.format(format))
            findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_range_end)
                .editText!!.setText(lastYear.plusDays(30).format(format))
            o.s.idle()
            findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        }
        // The list is empty, the custom chip is checked, and the no-orders text shows.
        o.s.idleUntil { shown().isEmpty() && activity.findViewById<Chip>(R.id.custom_filter_chip).isChecked }
        assertEquals(o.s.context.getString(R.string.no_orders), activity.findViewById<TextView>(R.id.noOrdersText).text.toString())

        activity.findViewById<Chip>(R.id.today_filter_chip).performClick()
        // The today chip sets the range to run from today to today.
        o.s.idleUntil { (state as? OrdersState.LoadedOrdersState)?.filter?.dateRange == DateRange(LocalDate.now(), LocalDate.now()) }
        assertEquals(listOf(gift.orderId, plain.orderId), shown())

        // The search runs on the day's orders once typing pauses.
        val search = activity.binding.mainToolbar.menu.findItem(R.id.search)
        // The search item is expanded before its action view takes a query; false means the query
        // is not submitted.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("gift", false)
        // Each poll runs 200 ms of looper time, so the pause after typing passes and the search
        // runs.
        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); shown() == listOf(gift.orderId) }
        // The day's range stays; on a Monday or a month's first day its week or month chip shows it.
        assertEquals(DateRange(LocalDate.now(), LocalDate.now()), (state as OrdersState.LoadedOrdersState).filter.dateRange)
    }

    @Test
    fun anInvoiceIsSentDueOnTheDayAndHourPickedInTheStoreTimeZone() {
        // Card processing is opened first, so the invoice button sends an invoice instead of
        // asking the store to sign up.
        o.takesCards()
        // With the store in Pacific/Guam, the due time is worked out in that zone rather than in
        // the device's zone.
        o.s.ok { StoreInfoRepository(o.s.api, o.s.authStateManager).setStoreTimeZone("Pacific/Guam", true) }
        val open = o.order()
        start()
        detail(open.orderId)
        o.s.idleUntil { button(R.id.invoiceButton).text == o.s.context.getString(R.string.send_invoice) }
        o.s.idleUntil { activity.storeManager.storeInfoLiveData.value?.isProPayAccepted == true }
        // expiry falls back to 7 days when the store info has no period.
        val expiry = activity.storeManager.storeInfoLiveData.value!!.invoiceExpirationPeriod ?: 7

        button(R.id.invoiceButton).performClick()
        o.s.idleUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        // Tapping the sheet's text opens the due-date picker.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textView).performClick()
        o.s.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's EditTexts are taken in view-tree order, the first for days and the second
        // for the hour. Destructuring throws if there are fewer than two and ignores any extra.
        val (days, hour) = editTexts(picker.window!!.decorView)
        days.setText("3")
        // There is no hour 30: the last hour of the day is taken.
        hour.setText("30")
        // Confirming brings the sheet back showing the new due date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        o.s.idleUntil { ShadowDialog.getLatestDialog().let { it is BottomSheetDialog && it.isShowing } }

        // Expected due time: today plus expiry plus 3 days, at 23:00 in Guam. With expiry 7, that
        // is ten days ahead at 23:00.
        val due = LocalDate.now().plusDays(expiry + 3L).atTime(23, 0).atZone(ZoneId.of("Pacific/Guam"))
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(
            o.s.context.getString(R.string.invoice_due_date_template, due.format(formatterDayDateTime)),
            sheet.findViewById<TextView>(R.id.textView).text.toString(),
        )
        // The print invoice button sends the invoice.
        sheet.findViewById<View>(R.id.printInvoiceButton).performClick()
        o.s.idleUntil { o.serverOrder(open).invoiced }
        // Compared as instants because the server's string may carry a different offset.
        assertEquals(due.toInstant(), OffsetDateTime.parse(o.serverOrder(open).invoicePaymentDueDate).toInstant())
        assertTrue("ann@example.com: Invoice for order ${open.orderId}" in o.s.standIns.management.outbox)
        // After sending, the app returns to the orders list.
        o.s.idleUntil { destination() == R.id.ordersFragment }

        detail(open.orderId)
        o.s.idleUntil { button(R.id.orderDetailInvoiced).text == o.s.context.getString(R.string.order_detail_yes) }
        // The detail shows the due time followed by the zone abbreviation ChST.
        assertEquals("${due.format(formatterDayDateTime)} ChST", button(R.id.orderDetailInvoiceDueDate).text.toString())
    }

    @Test
    fun backOnASavedOrdersEditScreenReturnsToItsDetail() {
        val open = o.order()
        start()
        detail(open.orderId)
        // The edit screen is opened through the view model; back must return to the detail, not to
        // the list.
        activity.viewModel.editOrder()
        o.s.idleUntil { destination() == R.id.editOrderFragment }
        activity.onBackPressed()
        o.s.idleUntil { destination() == R.id.orderDetailFragment }
    }

    @Test
    fun theCustomerButtonOpensTheOrdersCustomer() {
        val open = o.order()
        start()
        detail(open.orderId)
        // The wait is on the click listener because the button exists before its listener is set.
        o.s.idleUntil { activity.findViewById<View>(R.id.customerDetailsButton).hasOnClickListeners() }

        activity.findViewById<View>(R.id.customerDetailsButton).performClick()
        o.s.idleUntil { destination() == R.id.customerDetailFragment }
        o.s.idleUntil {
            activity.findViewById<TextView>(R.id.customerOrderReference)?.text?.toString() ==
                o.s.context.getString(R.string.on_order_id, open.orderId)
        }
        // The state holds the order's customer, matched by store customer id.
        assertEquals(o.customer.storeCustomerId, (state as OrdersState.ViewingOrderCustomerDetailsState).customer.storeCustomerId)
    }

    @Test
    fun theTrackingDetailsOfAPaidOrderAreCopied() {
        val sale = o.paid(o.order(method = OrderFulfillmentMethod.Shipping))
        // Carrier and tracking are set on the server before start, with shipped left false.
        o.s.ok { o.orders.updateShippedOrderFulfillment(sale.orderId, false, "UPS", "1Z999AA10123456784") }
        start()
        detail(sale.orderId)
        o.s.idleUntil { button(R.id.shippingDetails)?.text?.toString() == "UPS: 1Z999AA10123456784" }

        button(R.id.copyDetails).performClick()
        val clipboard = o.s.context.getSystemService(ClipboardManager::class.java)
        // The copied text puts carrier, order number and tracking number on separate lines.
        assertEquals(
            "Carrier: UPS\nOrder #${sale.orderId}\nTracking number: 1Z999AA10123456784",
            clipboard.primaryClip!!.getItemAt(0).text.toString(),
        )
    }

    @Test
    fun aCancelledOrderShortOfStockIsRecreatedWithWhatIsLeft() {
        // Three vases are on hand. The first order of two is cancelled, then a second order takes
        // two, leaving one for the recreated order, which asks for two.
        val vase = o.stocked("VASE-1", "Vase", 30.0, quantity = 3)
        val cancelled = o.order(product = vase)
        o.s.ok { o.orders.cancelOrder(cancelled) }
        o.order(product = vase, count = 2)
        start()
        detail(cancelled.orderId)
        o.s.idleUntil { button(R.id.orderDetailSingleAction).visibility == View.VISIBLE }

        button(R.id.orderDetailSingleAction).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // One line item is listed as short.
        assertEquals(1, sheet.findViewById<RecyclerView>(R.id.orderRecreateOosRecyclerView)!!.adapter!!.itemCount)
        // With every item short, recreating from stock only is refused and the warning shown.
        assertFalse(sheet.findViewById<View>(R.id.orderRecreateOosButtonOnlyInStock)!!.isEnabled)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.orderRecreateAllItemsOosWarning)!!.visibility)
        // Recreating with all items takes what is on hand; the wait that follows is for the new
        // open order.
        sheet.findViewById<View>(R.id.orderRecreateOosButtonAllItems)!!.performClick()
        o.s.idleUntil {
            (state as? OrdersState.SelectedOrderState)?.order?.let { it.orderId != cancelled.orderId && it.status == "Open" } == true
        }
        // The sheet closes after recreating.
        assertFalse(sheet.isShowing)
        // As many as are on hand.
        assertEquals(1, o.serverOrder((state as OrdersState.SelectedOrderState).order).lineItems.single().quantity)
    }

    /** Starts the app; OrderScreens signed in, so it opens on the orders. */
    private fun start() {
        // setup() takes the activity through create, start and resume, so its navigation and first
        // screen exist before the wait.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        o.s.idleUntil { destination() == R.id.ordersFragment && state is OrdersState.LoadedOrdersState }
    }

    /** The order's detail, opened as a tapped row opens it. */
    private fun detail(orderId: Int) {
        // selectOrder is given a fresh server copy of the order and null.
        activity.viewModel.selectOrder(o.s.ok { o.orders.getOrder(orderId) }, null)
        o.s.idleUntil { destination() == R.id.orderDetailFragment }
    }

    /**
     * null while the nav controller has no current destination.
     */
    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /**
     * The shown screen is the nav host's primary navigation fragment; the !! operators throw while
     * no screen is shown.
     */
    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun list() = activity.findViewById<RecyclerView>(R.id.ordersList)

    /**
     * Ids in adapter order, which is the order shown on screen.
     */
    private fun shown() = (list().adapter as MainOrdersAdapter).orders.map { it.orderId }

    private fun button(id: Int) = activity.findViewById<TextView>(id)

    /** The range picker the custom date chip opens. */
    private fun rangePicker(): MaterialDatePicker<*> {
        activity.findViewById<Chip>(R.id.custom_filter_chip).performClick()
        o.s.idle()
        // Found by its tag on the current screen's parent fragment manager, after the chip click
        // and an idle let it be shown.
        return screen().parentFragmentManager.findFragmentByTag("range picker") as MaterialDatePicker<*>
    }

    /**
     * A depth-first walk, so EditTexts come back in view-tree order.
     */
    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
