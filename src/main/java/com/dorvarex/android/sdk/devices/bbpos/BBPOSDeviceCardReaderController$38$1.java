package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

/**
 * Finishes a USB connection: status CONNECTED and method USB are set before monitoring starts and
 * the connected event fires.
 */
class BBPOSDeviceCardReaderController$38$1 implements TaskWithReturnValueListener {
    
    @Override
    public final void onTaskComplete(Object value) {
        CardReader cardReader = (CardReader) value;
        BBPOSDeviceCardReaderController.access$4802(ConnectionStatus.CONNECTED);
        controller.this$0.deviceConnectionMethod = CardReader.ConnectionMethod.USB;
        controller.this$0.startMonitoringCardReaderNotificationEvents();
        controller.this$0.fireCardReaderConnectedEvent(cardReader);
    }

    @Override
    public final void onTaskFailed(MeaningfulError value) {
        controller.this$0.fireCardReaderConnectFailedEvent(value);
    }

    public final BBPOSDeviceCardReaderController$38 controller;
    public BBPOSDeviceCardReaderController$38$1(BBPOSDeviceCardReaderController$38 outer) {
      super();
      controller = outer;
    }
}
