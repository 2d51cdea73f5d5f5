/*
 * Receives the result of a serial connect task. On success it sets the shared status to connected,
 * records the method as serial, starts notification monitoring and announces the reader. On
 * failure the error goes out as a connect-failed event.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

class SerialConnectListener implements TaskWithReturnValueListener {
    
    @Override
    public final void onTaskComplete(Object ret) {
        CardReader cardReader = (CardReader) ret;
        // The status is set first so that anything reacting to the connected event sees the
        // controller as connected.
        BBPOSDeviceCardReaderController.deviceConnectionStatus = ConnectionStatus.CONNECTED;
        controller.deviceConnectionMethod = CardReader.ConnectionMethod.SERIAL;
        controller.startMonitoringCardReaderNotificationEvents();
        controller.fireCardReaderConnectedEvent(cardReader);
    }

    @Override
    public final void onTaskFailed(MeaningfulError ret) {
        controller.fireCardReaderConnectFailedEvent(ret);
    }

    public final BBPOSDeviceCardReaderController controller;
    public SerialConnectListener(BBPOSDeviceCardReaderController outer) {
      super();
      controller = outer;
    }
}
