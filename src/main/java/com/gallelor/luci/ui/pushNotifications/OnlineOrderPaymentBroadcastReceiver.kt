/*
 * Handles the broadcast sent from the online-order-payment notification's action. It dispatches an
 * order-detail navigation to the state machine, then cancels that notification using the id
 * carried in the intent. Both extras arrive as strings and are parsed with toInt.
 */
package com.gallelor.luci.ui.pushNotifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.StateMachine

class OnlineOrderPaymentBroadcastReceiver(
    private val stateMachine: StateMachine? = null
) : BroadcastReceiver() {

    val action = "goToOrderDetails"

    // Handle intents received by this broadcast receiver
    override fun onReceive(context: Context, intent: Intent) {

        // An instance made with the default argument has no state machine, so it neither
        // dispatches nor cancels anything.
        stateMachine ?: return

        // Read extras from the intent
        intent.getStringExtra("com.gallelor.luci.OrderId")?.toInt()?.also { orderId ->
            stateMachine.dispatch(GlobalActions.GoToOrderDetail(orderId))
        }

        val messageId = intent.getStringExtra("com.gallelor.luci.messageId")?.toInt()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        messageId?.also {
            notificationManager.cancel(
                it
            )
        }
    }

}
