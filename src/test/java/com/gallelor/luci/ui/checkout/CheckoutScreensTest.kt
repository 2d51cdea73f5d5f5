package com.gallelor.luci.ui.checkout

import android.Manifest
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.checkout.CheckoutType
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.wayroo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.device.landi.SwipeReader

/**
 * Paying an open order on the checkout screens with their view model against the management stand-in: cash, check,
 * and a card swiped on the G4x reader stand-in followed by the signature and the receipt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutScreensTest {
    private lateinit var session: StoreSession
    private lateinit var host: ScreenHostActivity
    private lateinit var viewModel: OrderCheckoutViewModel
    private lateinit var order: Order

    @Before
    fun setUp() {
        session = StoreSession()
        val customer = session.customer("Ann", "Lee", "ann@example.com")
        val mug = session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        order = session.order(customer, mapOf(mug.id to 2))
        host = session.host(viewModelFactory {
            initializer { OrderCheckoutViewModel(session.stateMachine, session.payments, session.context) }
        })
        viewModel = androidx.lifecycle.ViewModelProvider(host)[OrderCheckoutViewModel::class.java]
        // The order is open on the detail screen and checkout begins.
        session.stateMachine.dispatch(OrdersActions.LoadOrders(OrderFilter(), OrdersInfo(listOf(order), order.orderTotal, 1)))
        session.stateMachine.dispatch(OrdersActions.SelectOrder(order))
        session.stateMachine.dispatch(OrdersActions.BeginCheckout(order))
    }

    @After
    fun tearDown() = session.stop()

    /** The payment type is chosen and the order confirmed, as the selection and confirmation screens do. */
    private fun confirm(type: CheckoutType) {
        viewModel.finalizeOrder(order, type)
        session.idleUntil { session.stateMachine.state.value is OrderCheckoutState.OrderConfirmationState }
        session.stateMachine.dispatch(OrderCheckoutActions.ContinueCheckout())
    }

    private fun paidBy(): String? =
        (session.call { session.orders.getOrder(order.orderId) } as ApiResponse.Success).body.payments.singleOrNull()?.paymentType

    @Test
    fun cashPaymentIsTakenAndTheReceiptEndsCheckout() {
        confirm(CheckoutType.CashCheckout)
        val cash = host.show(CashCheckoutFragment())
        val view = cash.requireView()
        assertEquals("Ann Lee", view.findViewById<android.widget.TextView>(R.id.name).text.toString())

        view.findViewById<android.view.View>(R.id.payButton).performClick()
        session.idleUntil { session.stateMachine.state.value is OrderCheckoutState.ReceiptState }
        assertEquals("Cash", paidBy())

        val receipt = host.show(CheckoutReceiptFragment())
        assertTrue(receipt.requireView().findViewById<android.widget.TextView>(R.id.receiptText).text.contains("ann@example.com"))
        receipt.requireView().findViewById<android.view.View>(R.id.continueButton).performClick()
        assertTrue(session.stateMachine.state.value is OrdersState.LoadingOrdersState)
    }

    @Test
    fun checkWithoutNumberIsRefusedThenPaidWithNumber() {
        confirm(CheckoutType.CheckCheckout)
        val view = host.show(CheckCheckoutFragment()).requireView()
        val pay = view.findViewById<android.view.View>(R.id.payButton)

        pay.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(pay.isEnabled)
        assertTrue(session.stateMachine.state.value is OrderCheckoutState.AcceptCheckState)
        dialog.dismiss()

        view.findViewById<android.widget.EditText>(R.id.checkNumber).setText("1042")
        pay.performClick()
        assertFalse(pay.isEnabled)
        session.idleUntil { session.stateMachine.state.value is OrderCheckoutState.ReceiptState }
        assertEquals("Check", paidBy())
    }

    @Test
    fun swipedCardIsChargedThenSignedForTheReceipt() {
        session.takesCards()
        val reader = SwipeReader()
        reader.plugIn()
        try {
            shadowOf(session.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
            confirm(CheckoutType.SwipeCheckout)
            val swipe = host.show(CardSwipeFragment())
            assertEquals("Ann Lee", swipe.requireView().findViewById<android.widget.TextView>(R.id.customerName).text.toString())

            reader.swipe("4111111111111111", "LEE/ANN", "2812")
            session.idleUntil { session.stateMachine.state.value is OrderCheckoutState.SignatureCaptureState }
            assertEquals("Swipe", paidBy())
        } finally {
            reader.unplug()
        }

        val signature = host.show(SignatureFragment())
        val pad = signature.binding!!.signaturePad
        val done = signature.binding!!.doneSigning
        assertFalse(done.isEnabled)
        sign(pad)
        assertTrue(done.isEnabled)
        done.performClick()
        session.idleUntil { session.stateMachine.state.value is OrderCheckoutState.ReceiptState }
        val payment = (session.call { session.orders.getOrder(order.orderId) } as ApiResponse.Success).body.payments.single()
        assertNotNull(payment.signatureUrl)
    }

    /** A stroke across the pad, as a finger draws it. */
    private fun sign(pad: android.view.View) {
        pad.layout(0, 0, 400, 200)
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 100f, 0))
        for (i in 1..10) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 20f + i * 30, 100f + (i % 3) * 10, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 320f, 110f, 0))
    }
}
