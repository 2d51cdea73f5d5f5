/*
 * Sets up the card payment SDK terminal and a BBPOS card reader controller, then runs
 * authorization-only card transactions for orders and saves completed ones to the API. Reader
 * callbacks and transaction callbacks all report through postStatus, which records the current
 * status and passes it to every registered listener callback. A transaction goes from start
 * through reader events to either completion, then persisted or persistence-failed, or failure,
 * which restarts the same order unless the error is fatal.
 */
package com.gallelor.luci.model.propay

import android.content.SharedPreferences

import com.dorvarex.android.sdk.AnyPay
import com.dorvarex.android.sdk.MeaningfulError
import com.dorvarex.android.sdk.MeaningfulMessage
import com.dorvarex.android.sdk.Terminal
import com.dorvarex.android.sdk.devices.CardInterface
import com.dorvarex.android.sdk.devices.CardReader
import com.dorvarex.android.sdk.devices.CardReaderController
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction
import com.dorvarex.android.sdk.endpoints.propay.PropayEndpoint
import com.dorvarex.android.sdk.models.TransactionType
import com.dorvarex.android.sdk.transactions.listener.CardTransactionListener
import com.dorvarex.android.sdk.util.Amount
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.gallelor.luci.MainApplication
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.config.StoreInfoManager

import java.util.EnumSet

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.CardReaderConnectListener
import unnamed.CardReaderFailureListener
import unnamed.CardReaderStateListener
import unnamed.CardReaderNotificationListener

@Singleton
class ProPayPaymentManager @Inject constructor(
    application: MainApplication,
    val storeInfoManager: StoreInfoManager,
    private val authStateManager: AuthStateManager,
    val preferences: SharedPreferences,
    val preferenceEditor: SharedPreferences.Editor,
    private val proPayRepository: ProPayRepository,
    private val coroutineScope: CoroutineScope,
    private val firebaseAnalytics: FirebaseAnalytics
) {

    companion object

    val cardReaderController: CardReaderController
    /**
     * When non-null, each new subscription through listenToCardReaderStatus triggers a Connected
     * status for this reader.
     */
    var cardReader: CardReader? = null
    /**
     * Cancel action of the latest transaction, set once execute returns and reset to null when
     * that transaction completes or fails.
     */
    var cancelTransaction: (() -> Unit)? = null

    private val listeners = arrayListOf<(CardReaderStatus) -> Unit>()
    /**
     * Starts as Connecting, and postStatus uses it to decide whether later non-connection statuses
     * are dropped.
     */
    private var currentStatus: CardReaderStatus = CardReaderStatus.Connecting()

    init {
        AnyPay.initialize(application)
        val cardConfiguration = storeInfoManager.storeInfoLiveData.value?.cardConfiguration
        // With stored card configuration, a new endpoint is built and the terminal is initialized
        // from it; otherwise a saved terminal state is restored, and a failed restore is ignored
        // so construction still finishes.
        if (cardConfiguration != null) {
            // Update settings because we have credentials
            val propayEndpoint = PropayEndpoint().apply {
                storeInfoManager.storeInfoLiveData.value?.cardConfiguration?.let { config ->
                    jsonApiBaseUrl = config.gatewayUrlWithSlash
                    xmlApiBaseUrl = config.serverUri
                    certStr = config.certString
                    setTerminalId(config.terminalId)
                    setAccountNum(config.accountNumberString)
                    setX509Cert(config.x509Certificate)
                }
                Terminal.initialize(this)
            }
        } else {
            try {
                Terminal.restoreState()
            } catch (ex: Exception) {
                // No saved terminal state to restore
            }
        }
        // Connect, connect-failure, disconnect, connecting, error and notification callbacks each
        // go to a listener object that is given this manager.
        cardReaderController = CardReaderController.getControllerFor(BBPOSDevice::class.java)
        with(cardReaderController) {
            subscribeOnCardReaderConnected(CardReaderConnectListener(this@ProPayPaymentManager))
            subscribeOnCardReaderConnectFailed(CardReaderFailureListener(this@ProPayPaymentManager, 0))
            subscribeOnCardReaderDisconnected(CardReaderStateListener(this@ProPayPaymentManager, 0))
            subscribeOnCardReaderConnecting(CardReaderStateListener(this@ProPayPaymentManager, 1))
            subscribeOnCardReaderError(CardReaderFailureListener(this@ProPayPaymentManager, 1))
            subscribeOnCardReaderNotification(CardReaderNotificationListener(this@ProPayPaymentManager))
        }
    }

    fun listenToCardReaderStatus(callback: (CardReaderStatus) -> Unit): () -> Unit {
        listeners.add(callback)
        // Post status if we have a card reader
        cardReader?.let {
            postStatus(CardReaderStatus.Connected(it))
        }
        // Return function to remove from list of listeners
        return {
            // Removal is by equality, so a callback added twice loses one entry per call of the
            // returned function.
            listeners.remove(callback)
        }
    }

    fun postStatus(status: CardReaderStatus) {
        // Connecting and Connected always pass. Other statuses pass unless the current one is
        // TransactionPersisted or TransactionPersistenceFailed. For example, after
        // TransactionPersisted a TransactionEvent is dropped, but a Connected goes through and
        // replaces currentStatus, so later events flow again.
        when {
            (status is CardReaderStatus.Connecting || status is CardReaderStatus.Connected)
                    || (currentStatus !is CardReaderStatus.TransactionPersisted && currentStatus !is CardReaderStatus.TransactionPersistenceFailed) -> {
                currentStatus = status
                listeners.forEach { it(status) }
            }
            // Dropping events once the completed transaction was persisted or failed to persist
            else -> return
        }
    }

    fun startTransaction(order: Order) {
        // Swipe, insert and tap are enabled on the connected reader before the transaction is
        // built on that same reader.
        with(CardReaderController.getConnectedReader()) {
            enabledInterfaces = EnumSet.of(
                CardInterface.SWIPE,
                CardInterface.INSERT,
                CardInterface.TAP
            )
        }
        postStatus(CardReaderStatus.TransactionStart())
        val transaction = AnyPayTransaction().apply {
            useCardReader(CardReaderController.getConnectedReader())
            transactionType = TransactionType.AUTHONLY
            // tenantId and storeId are read from the user info. For example, tenant 3, store 7 and
            // order 42 give "Order-3-7-42".
            authStateManager.getUserInfo().apply { invoiceNumber = "Order-$tenantId-$storeId-${order.orderId}" }
            // A null amountDue is charged as 0.0.
            totalAmount = Amount(order.amountDue ?: 0.0)
            currency = "USD"
            execute(object : CardTransactionListener {
                override fun onCardReaderEvent(message: MeaningfulMessage) {
                    postStatus(CardReaderStatus.TransactionEvent(message))
                }

                override fun onTransactionCompleted() {
                    cancelTransaction = null
                    postStatus(CardReaderStatus.TransactionComplete(this@apply))
                    // Persisting runs in the injected scope after TransactionComplete is posted.
                    // Listeners therefore see Complete first, then either Persisted with the API's
                    // paymentId or PersistenceFailed for any non-success response.
                    coroutineScope.launch {
                        when (val response =
                            proPayRepository.persistPaymentToApi(
                                orderId = order.orderId,
                                payload = this@apply.onlineTransactionEmvPayload
                            )) {
                            is ApiResponse.Success -> {
                                postStatus(
                                    CardReaderStatus.TransactionPersisted(
                                        response.body.paymentId
                                    )
                                )
                            }
                            else -> {
                                postStatus(CardReaderStatus.TransactionPersistenceFailed())
                            }
                        }
                    }
                }

                override fun onTransactionFailed(exception: MeaningfulError?) {
                    // The failure text is logged to analytics as "card_present_fail" before
                    // listeners hear of it.
                    val bundle = ParametersBuilder().apply {
                        param("error", exception.toString())
                    }
                    firebaseAnalytics.logEvent("card_present_fail", bundle.bundle)
                    cancelTransaction = null
                    postStatus(CardReaderStatus.TransactionFailed(exception))
                    // If the exception isn't fatal, we just retry the transaction
                    if (exception?.isFatal != true) {
                        startTransaction(order)
                    }
                }
            })
        }.also {
            // This stores the transaction's own cancel, so cancelTransaction always refers to the
            // newest attempt.
            cancelTransaction = it::cancel
        }
    }
}
