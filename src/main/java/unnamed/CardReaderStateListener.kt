package unnamed

import com.dorvarex.android.sdk.GenericEventListener
import com.gallelor.luci.model.propay.CardReaderStatus
import com.gallelor.luci.model.propay.ProPayPaymentManager

/**
 * The kind picks the status posted: 0 for a disconnect (Disconnected), 1 for a connect under way
 * (Connecting).
 */
class CardReaderStateListener(private val paymentManager: ProPayPaymentManager, private val kind: Int) : GenericEventListener {
    override fun onEvent() {
        when (kind) {
            // Any kind other than 0 posts Connecting; each event creates a fresh status object.
            0 -> paymentManager.postStatus(CardReaderStatus.Disconnected())
            else -> paymentManager.postStatus(CardReaderStatus.Connecting())
        }
    }
}
