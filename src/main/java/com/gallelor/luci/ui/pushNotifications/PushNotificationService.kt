/*
 * Receives Firebase Cloud Messaging messages, logs each one and posts up to two local
 * notifications from it. A message whose notification title contains "WRPN" gets a notification
 * that deep-links into the order detail screen when its body holds an order number. A message
 * whose data has MessageType OnlineOrderPayment gets a notification with a "go to order" action
 * that broadcasts to OnlineOrderPaymentBroadcastReceiver. Both notifications take their id from
 * the message's send time, and the injected state machine is handed to the receiver instance built
 * for that action.
 */
package com.gallelor.luci.ui.pushNotifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gallelor.luci.di.ComponentProvider
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.wayroo.R
import javax.inject.Inject
import timber.log.Timber

class PushNotificationService : FirebaseMessagingService() {

    val notificationChannel = WayrooNotificationChannel(
        R.raw.cash_register
    )

    @Inject
    lateinit var stateMachine: StateMachine

    /**
     * Injection runs before super.onCreate so stateMachine is set before any message is handled;
     * the cast fails unless the application implements ComponentProvider.
     */
    override fun onCreate() {
        (applicationContext as ComponentProvider).appComponent().inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val notification = message.notification

        // Logs every message field plus one line per data entry; trimIndent strips the shared
        // indentation of the raw string.
        Timber.d(
            """
            === WRPN New Push Notification ===
            messageId: ${message.messageId}
            messageType: ${message.messageType}
            sentTine: ${message.sentTime}
            priority: ${message.priority}
            notification channelId: ${notification?.channelId}
            notification title: ${notification?.title}
            notification body: ${notification?.body}
            notification sound: ${notification?.sound}
            notification icon: ${notification?.icon}
            notification imageUrl: ${notification?.imageUrl}
            notification clickAction: ${notification?.clickAction}
            data size: ${data.size}
            ${data.asSequence().joinToString(separator = "") { (key, value) -> "data -> key: $key | value: $value\n            " }}""".trimIndent()
        )

        // This branch and the MessageType branch below can both run for one message; they use the
        // same id, so the later notify replaces this notification.
        if (notification?.title?.contains("WRPN") == true) {

            val notificationChannelId = getString(R.string.pushNotificationChannel_OnlineOrderPayment)
            // toInt keeps the low 32 bits of the millisecond send time, so messages with equal
            // send times share an id.
            val notificationId = message.sentTime.toInt()

            val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(this, notificationChannelId)
                    .setSmallIcon(R.drawable.ic_options)
                    .setContentTitle(notification?.title)
                    .setContentText(notification?.body)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setVibrate(longArrayOf(0L))
                    .setAutoCancel(true)

            notification?.let { notification ->

                notification.body?.let { body ->

                    val bodySearch = "Order: "
                    // If "Order: " is absent, indexOf gives -1, so start becomes 6; that case and
                    // a body shorter than start plus 5 leave the notification without a link.
                    val start = body.indexOf(
                        bodySearch,
                        0
                    ) + bodySearch.length
                    val end = start + 5   // Order ID number has 5 digits
                    if (start < bodySearch.length || end > body.length) return@let

                    // For the body "New Order: 12345 paid", indexOf gives 4, start is 11, end is
                    // 16 and the substring is "12345".
                    val orderId = body.substring(
                        start,
                        end
                    )

                    // The order number stays a String under the key OrderId.
                    val args = bundleOf("OrderId" to orderId)
                    // Opens the navigation graph at orderDetailFragment with these arguments,
                    // wrapped in a PendingIntent for the notification tap.
                    val pendingIntent = NavDeepLinkBuilder(this).apply {
                        setGraph(R.navigation.nav_graph)
                        setDestination(R.id.orderDetailFragment)
                        setArguments(args)
                    }
                        .createPendingIntent()


                    notificationBuilder.setContentIntent(pendingIntent)
                }

            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(
                notificationId,
                notificationBuilder.build()
            )
        }

        // Depends only on the data entry, so it also runs for messages without a notification
        // part, which then post with no title or text.
        if (data["MessageType"] == "OnlineOrderPayment")  {

            // The notification id is derived from the message's send time
            val notificationChannelId = getString(R.string.pushNotificationChannel_OnlineOrderPayment)
            // This id is the notification id, the PendingIntent request code and the messageId
            // extra; distinct request codes keep the pending intents of different messages apart,
            // since extras alone do not make PendingIntents distinct.
            val notificationId = message.sentTime.toInt()

            // Create the broadcast receiver intent
            val broadcastIntent = Intent(OnlineOrderPaymentBroadcastReceiver(stateMachine).action)
                .apply {
                    // The intent carries the receiver's action string, read from a receiver
                    // instance made just for that, and names no component; OrderId is forwarded as
                    // the raw data string.
                    putExtra("com.gallelor.luci.OrderId", data["OrderId"])
                    // Lets the receiver cancel this notification after its action is tapped.
                    putExtra("com.gallelor.luci.messageId", notificationId.toString())
                }


            // Create the pending intent for the action
            val pendingIntent = PendingIntent.getBroadcast(this,
                notificationId, broadcastIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // Create the push notification with actions
            val notificationBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(this, notificationChannelId)
                    .setSmallIcon(R.drawable.dollar_sign)
                    .setContentTitle(notification?.title)
                    .setContentText(notification?.body)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .addAction(
                        R.drawable.ic_arrow_right,
                        getString(R.string.go_to_order),
                        pendingIntent
                    )
                    .setVibrate(longArrayOf(0L))
                    .setAutoCancel(true)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(
                notificationId,
                notificationBuilder.build()
            )
        }
    }

    /**
     * Token refreshes are not handled here; nothing is stored or sent.
     */
    override fun onNewToken(token: String) {
    }

    override fun onDeletedMessages() {
    }


}
