/*
 * Wraps each message it receives in a Notification card-reader status and posts that to the
 * payment manager, one status per message.
 */
package unnamed

import com.dorvarex.android.sdk.MeaningfulMessage
import com.dorvarex.android.sdk.MeaningfulMessageListener
import com.gallelor.luci.model.propay.CardReaderStatus
import com.gallelor.luci.model.propay.ProPayPaymentManager

class CardReaderNotificationListener(private val paymentManager: ProPayPaymentManager) : MeaningfulMessageListener {
    override fun onMessage(message: MeaningfulMessage) {
        paymentManager.postStatus(CardReaderStatus.Notification(message))
    }
}
