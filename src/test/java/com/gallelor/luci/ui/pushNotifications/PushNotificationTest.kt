/*
 * Delivers push messages to PushNotificationService under Robolectric and checks what reaches the
 * system NotificationManager. setUp builds a fresh StoreSession and sets
 * SessionApplication.component from it before any service is built in a test. Data messages go
 * through receive, which builds a new service and hands it one RemoteMessage; notification
 * messages are built from a bundle and passed to the service directly. What was posted is read
 * back from Robolectric's shadow of the NotificationManager, and tearDown stops the session.
 */
package com.gallelor.luci.ui.pushNotifications

import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.SessionApplication
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.component
import com.gallelor.wayroo.R
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages arriving at PushNotificationService and the notification's "Go to order" opening the order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionApplication::class)
class PushNotificationTest {
    private lateinit var s: StoreSession
    private lateinit var notifications: NotificationManager

    @Before
    fun setUp() {
        s = StoreSession()
        // Assigned before any PushNotificationService is built, so the component the application
        // holds during a test is always this session's.
        SessionApplication.component = s.component()
        // The shadow of this manager lists every notification the service posted; each test starts
        // with none.
        notifications = s.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @After
    fun tearDown() = s.stop()

    /**
     * A new service is built and created for each message, and the RemoteMessage carries only
     * data, no notification part; the sender string is just what the builder requires.
     */
    private fun receive(data: Map<String, String>) {
        val service = Robolectric.buildService(PushNotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("store@push").setData(data).build())
    }

    @Test
    fun anOnlineOrderPaymentIsPostedAndGoToOrderOpensThatOrder() {
        // MainActivity registers the receiver the notification's action reaches.
        val receiver = OnlineOrderPaymentBroadcastReceiver(s.stateMachine)
        // Registered before the message arrives, so the broadcast fired by the notification's
        // action has a receiver; not exported, so only the app's own intents reach it.
        ContextCompat.registerReceiver(s.context, receiver, IntentFilter(receiver.action), ContextCompat.RECEIVER_NOT_EXPORTED)
        // The order id travels as the string "10042" in the data map.
        receive(mapOf("MessageType" to "OnlineOrderPayment", "OrderId" to "10042"))

        // single() fails the test unless exactly one notification was posted.
        val posted = shadowOf(notifications).allNotifications.single()
        val goToOrder = posted.actions.single()
        assertEquals(s.context.getString(R.string.go_to_order), goToOrder.title)
        // Fires the action's PendingIntent; the broadcast is handled on the main looper, so it
        // must be idled before the state is read.
        goToOrder.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()

        // The data's string "10042" arrives in the state machine as the Int order id of the
        // jump-to-order state.
        assertEquals(10042, (s.stateMachine.state.value as OrdersState.GloballyJumpToOrderDetailState).orderId)
        // Handling the action also removes the notification.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun aStorePushOpensTheOrderItNames() {
        val service = Robolectric.buildService(PushNotificationService::class.java).create().get()
        // A notification message with a title and body, not a data message; the order number
        // appears only inside the body text.
        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1", "gcm.n.title" to "WRPN New order", "gcm.n.body" to "Order: 10042 was placed online",
        )))

        // The order id is read as a string from the navigation deep-link extras of the Intent
        // saved in the notification's content PendingIntent.
        val opens = shadowOf(shadowOf(notifications).allNotifications.single().contentIntent).savedIntent
        assertEquals("10042", opens.getBundleExtra("android-support-nav:controller:deepLinkExtras")?.getString("OrderId"))
    }

    @Test
    fun aStorePushThatNamesNoOrderIsPostedWithoutALink() {
        val service = Robolectric.buildService(PushNotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1", "gcm.n.title" to "WRPN Payout", "gcm.n.body" to "Paid out",
        )))

        // A body without an order number still posts a notification, but one with no content
        // intent to open.
        assertNull(shadowOf(notifications).allNotifications.single().contentIntent)
    }

    @Test
    fun aMessageOfAnotherKindPostsNothing() {
        // Same data shape as the payment message, but a message type the service does not post.
        receive(mapOf("MessageType" to "InventoryLow", "OrderId" to "10042"))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }
}
