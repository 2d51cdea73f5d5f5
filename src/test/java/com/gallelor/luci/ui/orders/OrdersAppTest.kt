package com.gallelor.luci.ui.orders

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.MainActivity
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.wayroo.R
import com.google.android.material.chip.Chip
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
import standin.device.camera.BarcodeFrame
import unnamed.CarrierChipListener
import unnamed.OrdersRefreshListener

/**
 * The orders screens as the started app shows them (MainApplication, MainActivity and its navigation), signed in
 * to the stand-in servers; the orders are made beforehand through the app's repositories.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersAppTest {
    private lateinit var o: OrderScreens
    private lateinit var activity: MainActivity
    private val state: State get() = activity.stateMachine.state.value

    @Before
    fun setUp() {
        // Android runs the manifest's providers before any activity; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.gallelor.wayroo.firebaseinitprovider")
        o = OrderScreens()
    }

    @After
    fun tearDown() = o.stop()

    @Test
    fun theListFiltersByStatusRefreshesAndOpensAnOrder() {
        val open = o.order()
        val sale = o.paid(o.order())
        start()
        o.s.idleUntil { shown() == listOf(open.orderId) }

        activity.findViewById<Chip>(R.id.complete_filter_chip).performClick()
        o.s.idleUntil { shown() == listOf(sale.orderId) }
        // A sale made meanwhile shows on pulling the list down, under the same filter.
        val later = o.paid(o.order())
        OrdersRefreshListener(screen() as OrdersFragment).onRefresh()
        o.s.idleUntil { shown().toSet() == setOf(sale.orderId, later.orderId) }

        // The list lays its rows out on the next frame; the newest comes first.
        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        o.s.idleUntil { destination() == R.id.orderDetailFragment }
        assertEquals(later.orderId, (state as OrdersState.SelectedOrderState).order.orderId)
    }

    @Test
    fun theListLoadsTheNextPageAtItsEnd() {
        val all = (1..26).map { o.order(count = 1) }
        start()
        o.s.idleUntil { shown().size == 25 }

        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list().childCount > 0 }
        list().scrollBy(0, 100_000)
        o.s.idleUntil { shown().size == 26 }
        assertEquals(all.map { it.orderId }.toSet(), shown().toSet())
    }

    @Test
    fun swipingAPaidOrderShipsIt() {
        val sale = o.paid(o.order(method = OrderFulfillmentMethod.Shipping))
        start()
        // Swipe-to-ship works only while the paid chip is checked.
        activity.findViewById<Chip>(R.id.paid_filter_chip).performClick()
        o.s.idleUntil { shown() == listOf(sale.orderId) }
        o.s.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list().findViewHolderForAdapterPosition(0) != null }

        val row = list().findViewHolderForAdapterPosition(0)!!.itemView
        val y = (row.top + row.height / 2).toFloat()
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) {
            list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        touch(MotionEvent.ACTION_DOWN, 10f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 10f + it * list().width / 10f) }
        touch(MotionEvent.ACTION_UP, list().width.toFloat())

        // The row goes once the swipe animation ends, before the paid list comes back from the server.
        assertTrue((1..100).any { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); sale.orderId !in shown() })
        o.s.idleUntil { o.serverOrder(sale).fulfillment.shipping?.isShipped == true }
        // The paid list is reloaded and the update told.
        o.s.idleUntil { ShadowToast.getTextOfLatestToast() == o.s.context.getString(R.string.order_XXXXX_updated, sale.orderId) }
        assertTrue(activity.findViewById<Chip>(R.id.paid_filter_chip).isChecked)
    }

    @Test
    fun anOpenOrderIsCancelledAndRecreated() {
        val open = o.order(count = 3)
        start()
        detail(open.orderId)
        o.s.idleUntil { button(R.id.negativeButton).text == o.s.context.getString(R.string.cancel_order) }

        button(R.id.negativeButton).performClick()
        o.s.idleUntil { (state as? OrdersState.SelectedOrderState)?.order?.status == "Cancelled" }
        assertEquals("Cancelled", o.serverOrder(open).status)
        // Opened again, the cancelled order is checked for stock and offers to be made again.
        detail(open.orderId)
        o.s.idleUntil { button(R.id.orderDetailSingleAction).visibility == View.VISIBLE }
        button(R.id.orderDetailSingleAction).performClick()
        o.s.idleUntil {
            (state as? OrdersState.SelectedOrderState)?.order?.let { it.orderId != open.orderId && it.status == "Open" } == true
        }
        val copy = o.serverOrder((state as OrdersState.SelectedOrderState).order)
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
        options.findViewById<TextInputLayout>(R.id.tracking_number_layout)!!
            .findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        o.s.idleUntil { destination() == R.id.trackingNumberScanningFragment && screen() is TrackingNumberScanningFragment }
        val scanner = screen() as TrackingNumberScanningFragment

        // Adding a blank number by hand stays on the scanner.
        scanner.binding!!.enterTrackingNumberButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        o.s.idle()
        assertEquals(R.id.trackingNumberScanningFragment, destination())

        // The camera sees a UPS label.
        val frame = BarcodeFrame("1Z999AA10123456784", Barcode.FORMAT_CODE_128)
        CarrierChipListener(scanner, 0, frame).onSuccess(frame.barcodes)
        o.s.idleUntil { destination() == R.id.orderDetailFragment && screen() is OrderDetailFragment }
        assertTrue(frame.closed)
        val filled = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("UPS", filled.findViewById<EditText>(R.id.carrier_field)!!.text.toString())
        filled.findViewById<SwitchMaterial>(R.id.shipped_toggle)!!.isChecked = true
        filled.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        o.s.idleUntil { o.serverOrder(sale).fulfillment.shipping?.isShipped == true }
        val shipping = o.serverOrder(sale).fulfillment.shipping!!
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
        options.findViewById<SwitchMaterial>(R.id.pickedUpToggle)!!.isChecked = true
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        o.s.idleUntil { o.serverOrder(sale).fulfillment.pickup?.isPickedUp == true }
        assertEquals("Completed", o.serverOrder(sale).status)
    }

    @Test
    fun aSaleHasItsReceiptResentAndItsReturnStarted() {
        val sale = o.paid(o.order())
        start()
        detail(sale.orderId)
        o.s.idleUntil { button(R.id.negativeButton).text == o.s.context.getString(R.string.resend_receipt) }

        button(R.id.negativeButton).performClick()
        o.s.idleUntil {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text ==
                o.s.context.getString(R.string.send_receipt_success_message)
        }
        assertTrue("ann@example.com: Receipt for order ${sale.orderId}" in o.s.standIns.management.outbox)
        button(R.id.positiveButton).performClick()
        o.s.idleUntil { destination() == R.id.returnsFragment }
    }

    @Test
    fun invoicingAsksAStoreWithoutCardProcessingToSignUp() {
        val open = o.order()
        start()
        detail(open.orderId)
        o.s.idleUntil { button(R.id.invoiceButton).text == o.s.context.getString(R.string.send_invoice) }
        o.s.idleUntil { activity.storeManager.storeInfoLiveData.value?.initialized == true }

        button(R.id.invoiceButton).performClick()
        assertTrue(state is GlobalState.RequestProPayState)
        assertFalse(o.serverOrder(open).invoiced)
    }

    /** Starts the app; OrderScreens signed in, so it opens on the orders. */
    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        o.s.idleUntil { destination() == R.id.ordersFragment && state is OrdersState.LoadedOrdersState }
    }

    /** The order's detail, opened as a tapped row opens it. */
    private fun detail(orderId: Int) {
        activity.viewModel.selectOrder(o.s.ok { o.orders.getOrder(orderId) }, null)
        o.s.idleUntil { destination() == R.id.orderDetailFragment }
    }

    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun list() = activity.findViewById<RecyclerView>(R.id.ordersList)

    private fun shown() = (list().adapter as MainOrdersAdapter).orders.map { it.orderId }

    private fun button(id: Int) = activity.findViewById<TextView>(id)
}
