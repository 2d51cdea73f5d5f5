/*
 * Adds to the reader connection callbacks one for several found Bluetooth devices.
 */
package com.dorvarex.android.sdk.devices;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**Connection listener that connects over bluetooth*/
public interface BluetoothCardReaderConnectionListener<T extends CardReader> extends CardReaderConnectionListener<T> {
    /**
     * Gets the found devices together as one list.
     */
    void onMultipleBluetoothDevicesFound(List<BluetoothDevice> devices);
}
