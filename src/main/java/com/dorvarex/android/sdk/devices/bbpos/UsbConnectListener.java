/*
 * Receives the result of a USB connect task. On success it sets the shared status to connected,
 * records the method as USB and starts notification monitoring before announcing the reader. On
 * failure it reports the error through a connect-failed event.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

class UsbConnectListener implements TaskWithReturnValueListener {
    
    @Override
    public final void onTaskComplete(Object value) {
        CardReader cardReader = (CardReader) value;
        // The static status and the connection method are both set before the event fires, so
        // listeners see a consistent USB connection.
        BBPOSDeviceCardReaderController.deviceConnectionStatus = ConnectionStatus.CONNECTED;
        controller.deviceConnectionMethod = CardReader.ConnectionMethod.USB;
        controller.startMonitoringCardReaderNotificationEvents();
        controller.fireCardReaderConnectedEvent(cardReader);
    }

    @Override
    public final void onTaskFailed(MeaningfulError value) {
        controller.fireCardReaderConnectFailedEvent(value);
    }

    public final BBPOSDeviceCardReaderController controller;
    public UsbConnectListener(BBPOSDeviceCardReaderController outer) {
      super();
      controller = outer;
    }
}
