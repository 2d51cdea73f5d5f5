package unnamed

import com.dorvarex.android.sdk.MeaningfulError
import com.dorvarex.android.sdk.MeaningfulErrorListener
import com.gallelor.luci.model.propay.CardReaderStatus
import com.gallelor.luci.model.propay.ProPayPaymentManager

/**
 * The kind picks the status posted: 0 for a failed connect (ConnectionFailed), 1 for a reader
 * error (ConnectionError).
 */
class CardReaderFailureListener(private val paymentManager: ProPayPaymentManager, private val kind: Int) : MeaningfulErrorListener {
    override fun onError(error: MeaningfulError) {
        when (kind) {
            // Any kind other than 0 posts ConnectionError, not only 1.
            0 -> paymentManager.postStatus(CardReaderStatus.ConnectionFailed(error))
            else -> paymentManager.postStatus(CardReaderStatus.ConnectionError(error))
        }
    }
}
