/*
 * Handles a card reader connection event by storing the reader on the payment manager. It then
 * either rejects the reader when its firmware is below the store's configured minimum, or posts a
 * Connected status.
 */
package unnamed

import com.dorvarex.android.sdk.GenericEventListenerWithParam
import com.dorvarex.android.sdk.devices.CardReader
import com.gallelor.luci.model.propay.CardReaderStatus
import com.gallelor.luci.model.propay.ProPayPaymentManager

class CardReaderConnectListener(private val paymentManager: ProPayPaymentManager):GenericEventListenerWithParam<CardReader> {
    override fun onEvent(param: CardReader?) {
        paymentManager.apply {
            cardReader = param
            val minSupportedVersion = storeInfoManager.storeInfoLiveData.value?.cardReaderSettings?.minimumVersion
            // Rejection posts the below-minimum status, cancels any pending transaction and then
            // disconnects the reader. When no minimum version is configured, the reader is
            // accepted.
            if (minSupportedVersion != null && cardReader != null && (minSupportedVersion > cardReader!!.firmwareVersion)) {
                postStatus(CardReaderStatus.FirmwareBelowMinVersion())
                cancelTransaction?.invoke()
                cardReaderController.disconnectReader()
            } else {
                postStatus(CardReaderStatus.Connected(param!!))
            }
        }
    }
}
