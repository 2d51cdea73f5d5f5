/*
 * Drives the barcode scanning screen under Robolectric along two routes into a new order: a code
 * decoded from a camera frame, and a code typed into the enter-barcode dialog. Each test builds a
 * fresh session and hosts the screen with a factory that builds the barcode view model from the
 * session's services. It then dispatches state-machine actions until the machine is in the
 * scanning state, feeds in a code and waits until the machine moves on to order editing.
 * Assertions read the machine's current state, and in the camera test also the order that the
 * session's orders service returns.
 */
package com.gallelor.luci.ui.barcode

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.barcode.BarcodeState
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.StoreSession
import com.gallelor.wayroo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.device.camera.BarcodeFrame
import unnamed.BarcodeScanResultListener

/**
 * Scanning a product's barcode for a new order on the scanning screen with its view model against the management
 * stand-in; the camera is a stand-in whose frame shows the code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScanningScreenTest {
    /**
     * A new session is built for each test in setUp and stopped in tearDown, so no state carries
     * over between tests.
     */
    private lateinit var session: StoreSession
    private lateinit var host: ScreenHostActivity

    @Before
    fun setUp() {
        session = StoreSession()
        // The factory is handed to the host so that a BarcodeViewModel requested from it is built
        // from this session's services and state machine.
        host = session.host(viewModelFactory {
            initializer {
                BarcodeViewModel(
                    session.context, session.inventory, session.orders, session.receiving,
                    session.storeConfiguration, session.storeInfo, session.stateMachine,
                )
            }
        })
        // Requesting the view model here creates it and caches it in the host's store during
        // setup, before any screen is shown.
        ViewModelProvider(host)[BarcodeViewModel::class.java]
    }

    @After
    fun tearDown() = session.stop()

    /**
     * A getter, not a stored value, so each read after idling sees the machine's latest state.
     */
    private val state get() = session.stateMachine.state.value

    /** The order being built for a customer, from which the scanner is opened. */
    private fun scanForNewOrder(): BarcodeScanningFragment {
        val ann = session.customer("Ann", "Lee", "ann@example.com")
        // The order matters: an order is created, customers are loaded, one is selected, and only
        // then is scanning requested.
        session.stateMachine.dispatch(OrdersActions.CreateOrder())
        session.stateMachine.dispatch(OrderCreationActions.LoadCustomers(1, listOf(ann)))
        session.stateMachine.dispatch(OrderCreationActions.SelectCustomer(ann))
        session.stateMachine.dispatch(GlobalActions.ScanBarcode)
        // Fails before any fragment is shown if the dispatches did not leave the machine in the
        // scanning state.
        assertTrue(state is BarcodeState.BarcodeScanningState)
        return host.show(BarcodeScanningFragment())
    }

    @Test
    fun scannedProductStartsTheOrder() {
        val mug = session.stocked("012345678905", "Blue Mug", price = 12.0, quantity = 5)
        val scanner = scanForNewOrder()

        // The decoder found the mug's code in a camera frame.
        val frame = BarcodeFrame("012345678905")
        // The listener is called directly with the frame's barcodes, as the decoder would call it
        // on success.
        BarcodeScanResultListener(scanner, frame).onSuccess(frame.barcodes)
        session.idleUntil { state is OrdersState.EditOrderState }

        // The frame must be closed once its result has been handled.
        assertTrue(frame.closed)
        val order = (state as OrdersState.EditOrderState).order
        // The saved order is read back through the orders service, so the check covers what was
        // stored and not only the state; the cast fails if the call did not succeed.
        val saved = (session.call { session.orders.getOrder(order.orderId) } as ApiResponse.Success).body
        // Expects exactly one line item: the mug, with a quantity of 1.
        assertEquals(listOf(mug.id to 1), saved.lineItems.map { it.product!!.id to it.quantity })
    }

    @Test
    fun blankTypedCodeIsIgnoredAndATypedCodeIsScanned() {
        val mug = session.stocked("MUG-1", "Blue Mug", price = 12.0, quantity = 5)
        val scanner = scanForNewOrder()
        // This button opens a dialog for typing a code by hand.
        val enter = scanner.requireView().findViewById<android.view.View>(R.id.enterBarcodeButton)

        enter.performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirms the dialog while its text field is still empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The condition is already true, so this only gives queued work a turn before the state is
        // checked.
        session.idleUntil { true }
        // A blank code is ignored: the machine stays in the scanning state.
        assertTrue(state is BarcodeState.BarcodeScanningState)

        enter.performClick()
        // The second click opens a new dialog, so the latest dialog is fetched again.
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.textview_barcode)!!.text = "MUG-1"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        session.idleUntil { state is OrdersState.EditOrderState }
        // single() also checks that the order holds exactly one line item.
        assertEquals(mug.id, (state as OrdersState.EditOrderState).order.lineItems.single().product!!.id)
    }
}
