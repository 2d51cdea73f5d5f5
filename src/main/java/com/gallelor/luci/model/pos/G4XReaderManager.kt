/*
 * Drives a G4x magnetic card reader through the roam reader API and reports on it through two
 * LiveData values. Construction moves deviceState to Initialized, hands the reader a status
 * handler and starts waiting for a swipe. The status handler maps connect, disconnect and error
 * callbacks onto DeviceState. Each swipe response moves the state to Processing and then to
 * Success, which carries a CreditCardSwipeData, or to Error. Progress text from the reader goes to
 * statusMessage. Every update assigns `.value`, which is LiveData.setValue and must run on the
 * main thread, so the reader callbacks have to arrive on it.
 */
package com.gallelor.luci.model.pos

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.valnetia.roamreaderunifiedapi.BaseDeviceManager
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler
import com.valnetia.roamreaderunifiedapi.constants.DeviceType
import com.valnetia.roamreaderunifiedapi.constants.Parameter

class G4XReaderManager(context: Context): DeviceManager {
    private val deviceManager: BaseDeviceManager = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.G4x)

    /**
     * The opening text depends on deviceManager.isDeviceOpen() at construction time and is later
     * replaced by reader messages.
     */
    val statusMessage = MutableLiveData<String>(if (deviceManager.isDeviceOpen()) "Waiting for card swipe..." else "Initializing")
    /**
     * Starts as Uninitialized, but the init block replaces it with Initialized before construction
     * ends, so an observer attached afterwards first sees Initialized.
     */
    val deviceState = MutableLiveData<DeviceState>(DeviceState.Uninitialized())

    init {
        deviceState.value = DeviceState.Initialized()

        // Only connection events arrive through this handler; swipe results come through
        // startSwipe's response handler.
        deviceManager.initialize(
            context,
            object : DeviceStatusHandler {
                override fun onDisconnected() { //Disconnected
                    deviceState.value = DeviceState.Disconnected()
                }

                override fun onConnected() { //Connected
                    // A connection starts a new swipe wait and only then posts Connected, so the
                    // wait is already running when observers react to Connected.
                    startSwipe()
                    deviceState.value = DeviceState.Connected()
                }

                override fun onError(message: String?) { //error
                    deviceState.value = DeviceState.Error(message ?: "")
                }
            })

        // Starts a swipe wait straight after initialize, without waiting for onConnected;
        // onConnected starts another one when the connection arrives.
        startSwipe()
    }

    /**
     * Registers a response handler with the transaction manager for the next magnetic swipe,
     * routing progress text to statusMessage and the result to deviceState.
     */
    fun startSwipe() {
        deviceManager.getTransactionManager().waitForMagneticCardSwipe(object : DeviceResponseHandler {
            override fun onProgress(message: String?) {
                statusMessage.value = message ?: ""
            }

            override fun onResponse(data: MutableMap<Any?, Any?>) {
                // Processing is posted before the outcome, so observers see Processing and then
                // either Success or Error.
                deviceState.value = DeviceState.Processing()

                // The response code is compared as text. If the key is missing, the value is null
                // and toString() gives "null", so the swipe counts as failed.
                val response: Boolean = data[Parameter.ResponseCode].toString() == "Success"
                if (response) {
                    // Each field is read with toString(), so a missing key yields the string
                    // "null" rather than a Kotlin null; for example, an absent CardHolderName is
                    // stored as "null".
                    val encryptedTrack = data[Parameter.EncryptedTrack].toString()
                    val packedEncryptedTrack = data[Parameter.PackedEncryptedTrack].toString()
                    val ksn = data[Parameter.KSN].toString()
                    val pan = data[Parameter.PAN].toString()
                    val formatId = data[Parameter.FormatID].toString()
                    val cardExpDate = data[Parameter.CardExpDate].toString()
                    val cardHolderName = data[Parameter.CardHolderName].toString()
                    val track1Status = data[Parameter.Track1Status].toString()
                    val track2Status = data[Parameter.Track2Status].toString();

                    val cardData = CardData.CreditCardSwipeData(
                        cardExpDate,
                        cardHolderName,
                        packedEncryptedTrack,
                        formatId,
                        ksn,
                        pan,
                        encryptedTrack,
                        track1Status,
                        track2Status
                    )

                    deviceState.value = DeviceState.Success(cardData)
                } else {
                    // On failure the error is posted and the wait is cancelled; the swipe screen's
                    // retry button starts the next swipe, without reconnecting.
                    deviceState.value = DeviceState.Error(
                        "Encountered an error with the swipe. Please retry"
                    )
                    //Restart the swipe
                    deviceManager.getTransactionManager().cancelWait()
                }
            }
        })
    }
}
