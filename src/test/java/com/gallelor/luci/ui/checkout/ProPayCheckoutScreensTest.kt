/*
 * Runs a card payment end to end under Robolectric, with the SDK's simulated reader and local
 * gateway and cloud servers started for each test. setUp points the SDK's cloud endpoints at the
 * local server and installs the simulated reader, then opens a merchant account on the gateway for
 * the session. It waits until the store's card configuration has loaded, creates an order,
 * dispatches actions to begin checkout and grants the permissions. The test moves through the
 * selection, confirmation, device switch and checkout screens, using await to turn the main looper
 * and move its clock on. It checks that the gateway recorded one authorized transaction for the
 * amount due. tearDown disconnects a reader that is still connected before stopping the session
 * and both servers.
 */
package com.gallelor.luci.ui.checkout

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.bbpos.bbdevice.SimulatedReader
import com.dorvarex.android.sdk.devices.CardReaderController
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI
import com.gallelor.luci.MainApplication
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.help.HelpScreenFragment
import com.gallelor.wayroo.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ProPayGatewayAccount
import standin.server.cloud.RefusingCloudServer
import standin.server.propay.ProPayGateway

/**
 * Paying by card on the ProPay path: the device switch screen's scan connects the reader, and the card is inserted
 * in it on the ProPay checkout screen. Reader: the simulated WisePad 3S; gateway and cloud: stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class ProPayCheckoutScreensTest {
    /**
     * The card that the simulated reader is given when the customer inserts it.
     */
    private val card = SimulatedReader.Card("4761739001010119", "UAT USA/TEST CARD 04", "2512", "201", "A0000000031010", "VISA CREDIT")
    /**
     * JUnit makes a new instance of the class for each test, so each test starts its own gateway
     * and cloud servers; both are stopped in tearDown.
     */
    private val gateway = ProPayGateway("cert-0001", "term-01", "32291234", "x509-cert").start()
    private val cloud = RefusingCloudServer().start()
    private lateinit var session: StoreSession
    private lateinit var host: ScreenHostActivity
    private lateinit var order: com.gallelor.luci.api.models.common.Order

    @Before
    fun setUp() {
        // The SDK exits the process on an uncaught exception when no handler was installed before it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // Both SDK base URLs are set to the local cloud server, so the SDK's API calls and log
        // calls go to it.
        CloudAPI.API_BASE_URL = cloud.url()
        CloudAPI.LOG_API_BASE_URL = cloud.url()
        SimulatedReader.install()
        session = StoreSession()
        // The store's merchant account is opened on the gateway stand-in.
        session.standIns.management.proPayGateway =
            ProPayGatewayAccount(gateway.jsonApiUrl(), gateway.xmlApiUrl(), 32291234, "cert-0001", "term-01", "x509-cert")
        session.takesCards()
        // The app has the store's card settings before its card screens start, as after sign-in.
        val storeInfo = HelpScreenFragment().also {
            (session.context as MainApplication).appComponent().injectHelpScreenFragment(it)
        }.storeInfoManager
        // Waits specifically for the card configuration; until it is present, the credit button
        // leads to the swipe reader instead of the device switch screen.
        session.idleUntil { storeInfo.storeInfoLiveData.value?.cardConfiguration != null }

        val customer = session.customer("Ann", "Lee", "ann@example.com")
        val mug = session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        order = session.order(customer, mapOf(mug.id to 2))
        host = session.host(viewModelFactory {
            initializer { OrderCheckoutViewModel(session.stateMachine, session.payments, session.context) }
        })
        session.stateMachine.dispatch(OrdersActions.LoadOrders(OrderFilter(), OrdersInfo(listOf(order), order.orderTotal, 1)))
        session.stateMachine.dispatch(OrdersActions.SelectOrder(order))
        session.stateMachine.dispatch(OrdersActions.BeginCheckout(order))
        shadowOf(session.context as Application).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
        )
    }

    @After
    fun tearDown() {
        // Disconnects only when a reader is connected, because a test that failed early may never
        // have connected one.
        if (CardReaderController.getConnectedReader() != null) {
            CardReaderController.getControllerFor(BBPOSDevice::class.java).disconnectReader()
        }
        session.stop()
        gateway.stop()
        cloud.stop()
    }

    private val state get() = session.stateMachine.state.value

    @Test
    fun cardInsertedInTheFoundReaderIsAuthorizedThenSigned() {
        host.show(CheckoutSelectionFragment()).requireView().findViewById<View>(R.id.creditButton).performClick()
        await("the confirmation") { state is OrderCheckoutState.OrderConfirmationState }
        host.show(OrderConfirmationFragment()).requireView().findViewById<View>(R.id.continueButton).performClick()
        // Compares the exact state class rather than using an is check.
        assertEquals(OrderCheckoutState.ProPaySwitchDevicesState::class, state::class)

        // The device screen's scan finds the one reader about and connects it.
        host.show(ProPayDeviceSwitchFragment())
        await("the reader to connect") { state is OrderCheckoutState.ProPayCardSwipeCheckoutState }

        val checkout = host.show(ProPayCheckoutFragment()).requireView()
        // The checkout screen shows the serial number of the connected reader.
        assertEquals(SimulatedReader.current().serialNumber, checkout.findViewById<android.widget.TextView>(R.id.cardReaderValue).text.toString())
        // The customer tries the card now and then until the reader takes it.
        var tries = 0
        await("the card to be read") {
            // Inserts the card on passes 0, 20, 40 and so on, until the gateway has at least one
            // transaction.
            if (tries++ % 20 == 0) SimulatedReader.current().insert(card)
            gateway.transactions().isNotEmpty()
        }
        await("the payment to be kept") { state is OrderCheckoutState.SignatureCaptureState }
        val authorized = gateway.transactions().single()
        assertEquals("CCAuthorized", authorized.status)
        // The amount due is in whole currency units and is converted to cents with rounding; for
        // example, 24.0 becomes 2400.
        assertEquals(Math.round(order.amountDue!! * 100), authorized.amountCents)
    }

    /** Turns the main looper, moving its clock on (the reader's scan window and answers are posted with delays). */
    private fun await(what: String, condition: () -> Boolean) {
        // The 20-second deadline is measured in real time. Each pass moves the looper's clock on
        // by 10 ms and sleeps 10 ms, so work on other threads can progress.
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        // The failure message names the state the machine was in at the timeout.
        fail("timed out waiting for $what (state ${state::class.simpleName})")
    }
}
