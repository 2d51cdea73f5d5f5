package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

/**
 * Finishes an audio connection: status CONNECTED and method AUDIO are set before monitoring starts
 * and the connected event fires.
 */
class BBPOSDeviceCardReaderController$36$1 implements TaskWithReturnValueListener {
    
    @Override
    public final void onTaskComplete(Object ret) {
        CardReader cardReader = (CardReader) ret;
        BBPOSDeviceCardReaderController.access$3402(ConnectionStatus.CONNECTED);
        controller.this$0.deviceConnectionMethod = CardReader.ConnectionMethod.AUDIO;
        controller.this$0.startMonitoringCardReaderNotificationEvents();
        controller.this$0.fireCardReaderConnectedEvent(cardReader);
    }

    @Override
    public final void onTaskFailed(MeaningfulError ret) {
        controller.this$0.fireCardReaderConnectFailedEvent(ret);
    }

    public final BBPOSDeviceCardReaderController$36 controller;
    public BBPOSDeviceCardReaderController$36$1(BBPOSDeviceCardReaderController$36 outer) {
      super();
      controller = outer;
    }
}
