/*
 * Each test sets up AnyPay and a Terminal against a local ProPay gateway and a local cloud server,
 * and records the BBPOS controller's connection events in a shared list. Reader tests first
 * connect by scanning and picking the first device found, then run an auth-only transaction,
 * acting as the cardholder once the reader asks for a card. Keyed tests send card data with no
 * reader. execute waits until the listener reports completion or failure, and all waiting goes
 * through await, which moves the main looper on in small steps.
 */
package com.gallelor.luci.model.propay

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bbpos.bbdevice.BBDeviceController
import com.bbpos.bbdevice.SimulatedReader
import com.dorvarex.android.sdk.AnyPay
import com.dorvarex.android.sdk.AppBackgroundingManager
import com.dorvarex.android.sdk.MeaningfulError
import com.dorvarex.android.sdk.MeaningfulMessage
import com.dorvarex.android.sdk.Terminal
import com.dorvarex.android.sdk.devices.BluetoothConnectionManager
import com.dorvarex.android.sdk.devices.CardInterface
import com.dorvarex.android.sdk.devices.CardReader
import com.dorvarex.android.sdk.devices.CardReaderController
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDeviceCardReaderController
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction
import com.dorvarex.android.sdk.endpoints.dorvarex.CloudAPI
import com.dorvarex.android.sdk.endpoints.propay.PropayEndpoint
import com.dorvarex.android.sdk.models.TransactionStatus
import com.dorvarex.android.sdk.models.TransactionType
import com.dorvarex.android.sdk.services.CardReaderConnectionService
import com.dorvarex.android.sdk.transactions.listener.CardTransactionListener
import com.dorvarex.android.sdk.util.Amount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.cloud.RefusingCloudServer
import standin.server.propay.ProPayGateway
import java.time.Duration
import java.util.EnumSet

/**
 * Card payments on the ProPay path the way ProPayPaymentManager drives the SDK: AnyPay set up,
 * the gateway endpoint from the store's card configuration, the BBPOS controller's events, a
 * reader transaction and a keyed one. Reader: the simulated WisePad 3S; gateway and cloud: stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProPayCardPaymentTest {
    /**
     * The card the simulated reader receives when a test inserts it.
     */
    private val card = SimulatedReader.Card("4761739001010119", "UAT USA/TEST CARD 04", "2512", "201", "A0000000031010", "VISA CREDIT")
    /**
     * Started as each test instance is built; its four values match the ones set on PropayEndpoint
     * in setUp.
     */
    private val gateway = ProPayGateway("cert-0001", "term-01", "32291234", "x509-cert").start()
    private val cloud = RefusingCloudServer().start()
    /**
     * Holds connection events first and, once a transaction runs, reader messages after them.
     */
    private val events = mutableListOf<String>()
    private lateinit var controller: CardReaderController

    @Before
    fun setUp() {
        // The SDK exits the process on an uncaught exception when no handler was installed before it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // Both cloud base URLs point at the local server before AnyPay is set up; the first test
        // checks that it receives requests.
        CloudAPI.API_BASE_URL = cloud.url()
        CloudAPI.LOG_API_BASE_URL = cloud.url()
        SimulatedReader.install()

        AnyPay.initialize(ApplicationProvider.getApplicationContext())
        Terminal.initialize(PropayEndpoint().apply {
            jsonApiBaseUrl = gateway.jsonApiUrl()
            xmlApiBaseUrl = gateway.xmlApiUrl()
            certStr = "cert-0001"
            setTerminalId("term-01")
            setAccountNum("32291234")
            setX509Cert("x509-cert")
        })
        controller = CardReaderController.getControllerFor(BBPOSDevice::class.java)
        // The controller comes from a static lookup, so listeners an earlier test added are
        // dropped before new ones go on; otherwise events would collect duplicates.
        controller.unsubscribeAllCardReaderListeners()
        controller.subscribeOnCardReaderConnecting { events.add("connecting") }
        controller.subscribeOnCardReaderConnected { reader -> events.add("connected ${reader?.modelDisplayName}") }
        controller.subscribeOnCardReaderConnectFailed { error -> events.add("connect failed $error") }
        controller.subscribeOnCardReaderDisconnected { events.add("disconnected") }
    }

    @After
    fun tearDown() {
        // Only disconnects when a reader is connected, since keyed tests never connect one.
        if (CardReaderController.getConnectedReader() != null) {
            controller.disconnectReader()
        }
        gateway.stop()
        cloud.stop()
    }

    @Test
    fun readerConnectsOverBluetooth() {
        val reader = connect()

        // An exact list, so any failure or disconnect event during connecting fails the test.
        assertEquals(listOf("connecting", "connected WisePad 3S"), events)
        assertEquals("1.00.03.44", reader.firmwareVersion)
        assertEquals("80", reader.batteryPercentage)
        assertEquals(CardReader.ConnectionMethod.BLUETOOTH, reader.connectionMethod)
        assertTrue(cloud.requests.isNotEmpty())
    }

    @Test
    fun readerLostWhileTheAppIsInTheBackgroundIsReconnectedOnReturn() {
        connect()
        // The controller is saved with its listeners when the app goes to the background; this test's
        // listeners hold the test itself, which does not serialize.
        controller.unsubscribeAllCardReaderListeners()
        // The activity lifecycle as Android reports it to the SDK's tracker.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The pause starts the SDK's backgrounding timer; idling past BACKGROUND_DELAY by 100 ms
        // lets the background callback run and save the controller.
        AppBackgroundingManager.get().onActivityPaused(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppBackgroundingManager.BACKGROUND_DELAY + 100))
        // The link drops while the app counts as backgrounded.
        BBPOSDeviceCardReaderController.getController().disconnectBT()
        await("the reader to drop") { CardReaderController.getConnectedReader() == null }
        // On resume the status is no longer connected, so the saved controller's connection method
        // decides whether a reconnect starts.
        AppBackgroundingManager.get().onActivityResumed(activity)

        await("the reader to reconnect") { CardReaderController.getConnectedReader() != null }
        // The restored connection method is the Bluetooth one saved before the drop.
        assertEquals(CardReader.ConnectionMethod.BLUETOOTH, CardReaderController.getConnectedReader().connectionMethod)
    }

    @Test
    fun readerConnectionStatusOutlastsAnotherStartOfTheConnectionService() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // First start with start id 1.
        val service = Robolectric.buildService(CardReaderConnectionService::class.java).create().startCommand(0, 1)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        // Reports an ACL link to a device at a fixed address.
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        // Delivers the broadcast to any receiver registered on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // A second start with id 2; the check below requires the connected state to survive it.
        service.startCommand(0, 2)

        assertTrue(BluetoothConnectionManager.getInstance().isBluetoothReaderConnected)
        // Called after the assertion, so its effect on the status is not checked.
        service.get().onTaskRemoved(null)
    }

    @Test
    fun authOnlyEmvIsApprovedAndItsPayloadHandedBack() {
        val transaction = readerTransaction(connect(), 12.34)
        val outcome = execute(transaction) { SimulatedReader.current().insert(card) }

        assertEquals("completed", outcome)
        assertEquals(TransactionStatus.APPROVED, transaction.status)
        val authorized = gateway.transactions().single()
        assertEquals("EMV", authorized.kind)
        // 12.34 is sent as 1234 cents.
        assertEquals(1234L, authorized.amountCents)
        assertEquals("CCAuthorized", authorized.status)
        // The approval code handed back is the gateway's own auth code.
        assertEquals(authorized.authCode, transaction.approvalCode)
        assertNotNull(transaction.onlineTransactionEmvPayload)
        assertTrue(transaction.onlineTransactionEmvPayload.isNotEmpty())
    }

    @Test
    fun emvDeclinedByTheGatewayEndsDeclined() {
        // 500 cents is below the 1234 asked for, so the gateway declines; the transaction still
        // ends as completed, with status DECLINED.
        gateway.availableCreditCents = 500
        val transaction = readerTransaction(connect(), 12.34)
        val outcome = execute(transaction) { SimulatedReader.current().insert(card) }

        assertEquals("completed", outcome)
        assertEquals(TransactionStatus.DECLINED, transaction.status)
        assertEquals("CCDeclined", gateway.transactions().single().status)
    }

    @Test
    fun readerLostDuringTheTransactionFailsIt() {
        val transaction = readerTransaction(connect(), 12.34)
        // The link is cut at the moment the reader waits for a card, so no request reaches the
        // gateway.
        val outcome = execute(transaction) { BBPOSDeviceCardReaderController.getController().disconnectBT() }

        assertTrue(outcome, outcome.startsWith("failed"))
        assertTrue(gateway.transactions().isEmpty())
    }

    @Test
    fun readerWithAnEmptyBatteryFailsTheTransaction() {
        val transaction = readerTransaction(connect(), 12.34)
        // Set after connecting, so only the transaction sees the low battery.
        SimulatedReader.current().batteryPercentage = 3
        val outcome = try {
            execute(transaction) {}
        } finally {
            // Restored in finally, so the reader goes back to 80 even when await fails and throws.
            SimulatedReader.current().batteryPercentage = 80
        }

        assertTrue(outcome, outcome.startsWith("failed"))
        assertTrue(gateway.transactions().isEmpty())
    }

    @Test
    fun keyedSaleGoesThroughPropayEndpoint() {
        // No reader is attached, so execute plays its empty cardholder action on its first turn.
        val transaction = AnyPayTransaction().apply {
            transactionType = TransactionType.SALE
            invoiceNumber = "Order-3-12-846"
            totalAmount = Amount(20.00)
            currency = "USD"
            cardholderName = "JANE DOE"
            cardNumber = "4111111111111111"
            cardExpiryMonth = "12"
            cardExpiryYear = "28"
            setCVV2("123")
        }
        val outcome = execute(transaction) {}

        assertEquals("completed", outcome)
        assertEquals(TransactionStatus.APPROVED, transaction.status)
        val sale = gateway.transactions().single()
        assertEquals("Keyed", sale.kind)
        // 20.00 is sent as 2000 cents.
        assertEquals(2000L, sale.amountCents)
        assertEquals("CCDebit", sale.status)
        // The manual-entry request must carry a CVV value rather than null.
        assertTrue(gateway.requests.any { it.path.endsWith("/AuthorizeManualEntry") && !it.body.contains("\"CVV\":null") })
    }

    @Test
    fun voidingAnAlreadyVoidedAuthorizationByItsInternalIdFails() {
        val authorization = AnyPayTransaction().apply {
            transactionType = TransactionType.AUTHONLY
            invoiceNumber = "Order-3-12-847"
            totalAmount = Amount(20.00)
            currency = "USD"
            cardholderName = "JANE DOE"
            cardNumber = "4111111111111111"
            cardExpiryMonth = "12"
            cardExpiryYear = "28"
            setCVV2("123")
        }
        assertEquals("completed", execute(authorization) {})
        // Each call builds a new VOID transaction referring to the same authorization.
        val void = {
            AnyPayTransaction().apply {
                transactionType = TransactionType.VOID
                refTransactionInternalId = authorization.internalId
                totalAmount = Amount(20.00)
                currency = "USD"
            }
        }
        assertEquals("completed", execute(void()) {})
        // The void updates the existing gateway record instead of adding a second one.
        assertEquals("CCDebitVoided", gateway.transactions().single().status)

        // Voiding the already voided authorization a second time ends in failure.
        val outcome = execute(void()) {}

        assertTrue(outcome, outcome.startsWith("failed"))
    }

    @Test
    fun captureByTheInternalIdAloneSendsItAsTheAttemptNumber() {
        val capture = AnyPayTransaction().apply {
            transactionType = TransactionType.CAPTURE
            refTransactionInternalId = "20261214053302"
            totalAmount = Amount(20.00)
            currency = "USD"
        }
        // The outcome is ignored; only the request the gateway receives is checked.
        execute(capture) {}

        assertTrue(gateway.requests.any {
            it.path.endsWith("/CaptureAuthorizedTransaction") && it.body.contains("\"AttemptNumber\":\"20261214053302\"")
        })
    }

    /** Connects the first reader found by a bluetooth scan, as the device switch screen does. */
    private fun connect(): CardReader {
        // first() throws if the scan finds no device.
        controller.connectBluetooth { devices -> controller.connectSpecificBluetoothDevice(devices.first()) }
        await("the reader to connect") { CardReaderController.getConnectedReader() != null }
        return CardReaderController.getConnectedReader()
    }

    /** An auth-only transaction on the reader, set up as ProPayPaymentManager.startTransaction does. */
    private fun readerTransaction(reader: CardReader, amount: Double) = AnyPayTransaction().apply {
        // The interfaces are set on the reader before it is attached to the transaction.
        reader.enabledInterfaces = EnumSet.of(CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP)
        useCardReader(reader)
        transactionType = TransactionType.AUTHONLY
        invoiceNumber = "Order-3-12-845"
        totalAmount = Amount(amount)
        currency = "USD"
    }

    /** Runs the transaction, plays the cardholder once the reader waits for a card, and returns the outcome. */
    private fun execute(transaction: AnyPayTransaction, atTheReader: () -> Unit): String {
        // These locals are written by the listener's callbacks and read in await's condition.
        var outcome: String? = null
        var played = false
        var waitingForCard = false
        transaction.execute(object : CardTransactionListener {
            override fun onCardReaderEvent(message: MeaningfulMessage) {
                events.add("reader ${message.message}")
                // Latches true once any message's source is a CheckCardMode value, and never goes
                // back to false.
                waitingForCard = waitingForCard || message.src is BBDeviceController.CheckCardMode
            }

            override fun onTransactionCompleted() {
                outcome = "completed"
            }

            override fun onTransactionFailed(error: MeaningfulError?) {
                outcome = "failed $error"
            }
        })
        await("the transaction to end") {
            // Keyed transactions have no reader, so the action runs on the first turn; reader ones
            // wait for the card request. played keeps it to one run.
            if (!played && (transaction.cardReader == null || waitingForCard)) {
                played = true
                atTheReader()
            }
            outcome != null
        }
        // await returns only once outcome is set; otherwise fail throws before this line.
        return outcome!!
    }

    private fun await(what: String, condition: () -> Boolean) {
        // Waits at most 20 seconds, polling every 10 ms.
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            // The reader's callbacks and the controller's scan window are posted on the main looper,
            // some with a delay, so its clock moves on with each turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; events $events")
    }
}
