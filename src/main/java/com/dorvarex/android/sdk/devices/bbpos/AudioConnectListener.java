/*
 * Receives the result of an audio-jack connect task. On success it marks the controller as
 * connected over audio, starts notification monitoring and then announces the reader. On failure
 * it passes the error on as a connect-failed event.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

class AudioConnectListener implements TaskWithReturnValueListener {
    
    @Override
    public final void onTaskComplete(Object ret) {
        CardReader cardReader = (CardReader) ret;
        // The status is a static field shared by the controller class, so it reads as connected
        // before the connected event is fired.
        BBPOSDeviceCardReaderController.deviceConnectionStatus = ConnectionStatus.CONNECTED;
        controller.deviceConnectionMethod = CardReader.ConnectionMethod.AUDIO;
        // Monitoring starts before the event fires, so notifications that arrive after listeners
        // hear of the reader are already watched.
        controller.startMonitoringCardReaderNotificationEvents();
        controller.fireCardReaderConnectedEvent(cardReader);
    }

    @Override
    public final void onTaskFailed(MeaningfulError ret) {
        controller.fireCardReaderConnectFailedEvent(ret);
    }

    public final BBPOSDeviceCardReaderController controller;
    public AudioConnectListener(BBPOSDeviceCardReaderController outer) {
      super();
      controller = outer;
    }
}
