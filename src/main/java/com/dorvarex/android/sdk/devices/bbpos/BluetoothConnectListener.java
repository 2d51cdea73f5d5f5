/*
 * Receives the result of a Bluetooth connect task. On success it records the connection as
 * Bluetooth and remembers the device given at construction. It then starts notification
 * monitoring, subscribes the controller's disconnect handler to "onBTDisconnected" and announces
 * the reader. On failure it fires a disconnected event.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.bluetooth.BluetoothDevice;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.ConnectionStatus;

class BluetoothConnectListener implements TaskWithReturnValueListener {
    
    @Override
    public final void onTaskComplete(Object ret) {
        CardReader cardReader = (CardReader) ret;
        BBPOSDeviceCardReaderController.deviceConnectionStatus = ConnectionStatus.CONNECTED;
        controller.deviceConnectionMethod = CardReader.ConnectionMethod.BLUETOOTH;
        // The device comes from the constructor, so the controller keeps the one this connect
        // attempt was made for.
        controller.lastBluetoothDevice = device;
        controller.startMonitoringCardReaderNotificationEvents();
        // The disconnect subscription is added only after a successful connect, and before the
        // connected event is fired.
        BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onBTDisconnected", controller.onBluetoothDeviceDisconnected);
        controller.fireCardReaderConnectedEvent(cardReader);
    }

    @Override
    public final void onTaskFailed(MeaningfulError ret) {   
        controller.fireCardReaderDisconnectedEvent();
    }

    public final BBPOSDeviceCardReaderController controller;
    public final BluetoothDevice device;
    public BluetoothConnectListener(BBPOSDeviceCardReaderController outer, BluetoothDevice bluetoothdevice) {
      super();
      controller = outer;
      device = bluetoothdevice;
    }
}
