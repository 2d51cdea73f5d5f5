package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

/**
 * Finishes a serial connection: status must become CONNECTED and the method SERIAL before
 * notification monitoring starts and listeners hear of the connection.
 */
class BBPOSDeviceCardReaderController$18$1 implements TaskWithReturnValueListener {
    
    @Override
    public final void onTaskComplete(Object ret) {
        CardReader cardReader = (CardReader) ret;
        BBPOSDeviceCardReaderController.access$1802(ConnectionStatus.CONNECTED);
        controller.this$0.deviceConnectionMethod = CardReader.ConnectionMethod.SERIAL;
        controller.this$0.startMonitoringCardReaderNotificationEvents();
        controller.this$0.fireCardReaderConnectedEvent(cardReader);
    }

    @Override
    public final void onTaskFailed(MeaningfulError ret) {
        // A failed serial connect is reported as a connect failure, not as a disconnect.
        controller.this$0.fireCardReaderConnectFailedEvent(ret);
    }

    public final BBPOSDeviceCardReaderController$18 controller;
    public BBPOSDeviceCardReaderController$18$1(BBPOSDeviceCardReaderController$18 outer) {
      super();
      controller = outer;
    }
}
