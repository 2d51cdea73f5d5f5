package com.dorvarex.android.sdk.devices;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**Lets the caller pick a reader when a bluetooth scan finds more than one*/
public interface MultipleBluetoothDevicesFoundListener {
    /**
     * The BBPOS controller calls this only with two or more devices, and nothing connects until
     * one is passed to connectSpecificBluetoothDevice.
     */
    void onMultipleBluetoothDevicesFound(List<BluetoothDevice> devices);
}
