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
import org.robolectric.shadows.ShadowDialog
import standin.device.landi.SwipeReader

/**
 * Paying an open order on the checkout screens with their view model against the management stand-in: the payment
 * type picked and the order confirmed, then cash, check, a card swiped on the G4x reader stand-in followed by the
 * signature and the receipt, and a card keyed into the server's payment form.
 */
@RunWith(RobolectricTestRunner::class)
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

    private val state get() = session.stateMachine.state.value

    /** The payment type's button is pressed on the selection screen. */
    private fun pick(button: Int) =
        host.show(CheckoutSelectionFragment()).requireView().findViewById<android.view.View>(button).performClick()

    /** The order is confirmed on the confirmation screen. */
    private fun confirm() {
        session.idleUntil { state is OrderCheckoutState.OrderConfirmationState }
        val view = host.show(OrderConfirmationFragment()).requireView()
        assertEquals("Ann Lee", view.findViewById<android.widget.TextView>(R.id.name).text.toString())
        view.findViewById<android.view.View>(R.id.continueButton).performClick()
    }

    private fun paidBy(): String? =
        (session.call { session.orders.getOrder(order.orderId) } as ApiResponse.Success).body.payments.singleOrNull()?.paymentType

    @Test
    fun cashPaymentIsTakenAndTheReceiptEndsCheckout() {
        pick(R.id.cashButton)
        confirm()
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
        pick(R.id.checkButton)
        confirm()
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
            // Until the store's card settings have loaded, a card goes to the swipe reader.
            pick(R.id.creditButton)
            confirm()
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

    /** The billing address is typed on the address screen, the order confirmed, and the payment form shown. */
    private fun openPaymentForm(): ManualCardCheckoutFragment {
        session.takesCards()
        pick(R.id.manualCardButton)
        session.idleUntil { state is OrderCheckoutState.EnterBillingAddressState }
        val address = host.show(AddAddressFragment()).requireView()
        address.findViewById<android.widget.EditText>(R.id.fullName).setText("Ann Lee")
        address.findViewById<android.widget.EditText>(R.id.postalAddressLine1).setText("1 Main St")
        address.findViewById<android.widget.EditText>(R.id.cityInput).setText("Boise")
        address.findViewById<android.widget.EditText>(R.id.state).setText("ID")
        address.findViewById<android.widget.EditText>(R.id.zipcode).setText("83702")
        address.findViewById<android.view.View>(R.id.addShippingAddress).performClick()
        confirm()
        session.idleUntil { state is OrderCheckoutState.ManualCardState }
        return host.show(ManualCardCheckoutFragment())
    }

    /** The card is keyed into the form the web view shows, as its page posts it; the page it is sent on to starts. */
    private fun keyIn(form: ManualCardCheckoutFragment, expiry: String) {
        val webView = form.binding.webView
        val url = shadowOf(webView).lastLoadedUrl
        val body = okhttp3.FormBody.Builder().add("name", "Ann Lee").add("cardNumber", "4111111111111111")
            .add("expiry", expiry).add("cvv", "123").build()
        val response = okhttp3.OkHttpClient.Builder().followRedirects(false).build()
            .newCall(okhttp3.Request.Builder().url(url).post(body).build()).execute()
        val next = response.use { it.header("Location")!! }
        shadowOf(webView).webViewClient.onPageStarted(webView, next, null)
    }

    @Test
    fun handKeyedCardIsPaidOnThePaymentFormForTheBillingAddress() {
        keyIn(openPaymentForm(), "12/40")
        session.idleUntil { state is OrderCheckoutState.SignatureCaptureState }
        val payment = (session.call { session.orders.getOrder(order.orderId) } as ApiResponse.Success).body.payments.single()
        assertEquals("HandKey", payment.paymentType)
    }

    @Test
    fun refusedCardShowsTheReasonAndRetryLoadsANewForm() {
        val form = openPaymentForm()
        val first = shadowOf(form.binding.webView).lastLoadedUrl
        keyIn(form, "01/20")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The card has expired.", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        session.idleUntil { shadowOf(form.binding.webView).lastLoadedUrl != first }
        assertTrue(state is OrderCheckoutState.ManualCardState)
        assertTrue(paidBy() == null)
    }
}
