/*
 * Pairs a remote Bluetooth device with the card reader reached through it, and gives a display
 * name by looking up the device's advertised name as a BBPOS product id.
 */
package com.dorvarex.android.sdk.devices;

import android.bluetooth.BluetoothDevice;

import com.dorvarex.android.sdk.devices.bbpos.BBPOSDevice;

public class BluetoothReader {
    private BluetoothDevice device;
    private CardReader cardReader;

    public BluetoothReader(BluetoothDevice device) {
        this.device = device;
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Throws if the device is null, since the name is read from it directly.
     */
    public String getName() {
        return BBPOSDevice.getModelFromProductId(device.getName());
    }

    public void setCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
