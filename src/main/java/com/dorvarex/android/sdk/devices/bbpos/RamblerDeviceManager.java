/*
 * Adapts the Rambler reader to the CardReaderController contract, but no connect method here opens
 * a link: each one throws instead. The connectOther and address-based Bluetooth requests throw
 * NotSupportedException. The discovery, chosen-device and serial-id Bluetooth requests throw
 * UnsupportedDeviceException. Callers can therefore tell the two refusals apart by exception type.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.bluetooth.BluetoothDevice;

import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.NotSupportedException;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.CardReaderController;
import com.dorvarex.android.sdk.devices.MultipleBluetoothDevicesFoundListener;
import com.dorvarex.android.sdk.devices.UnsupportedDeviceException;

/**
 * Rambler Device Manager
 */
public class RamblerDeviceManager extends CardReaderController {

    /**
     * Gets a reference to the Rambler device manager implementation
     */
    public static RamblerDeviceManager getInstance() {
        return null;
    }

    /**
     * Any connectionMethod value, including null, is refused the same way, since the argument is
     * never read.
     */
    @Override
    public void connectOther(CardReader.ConnectionMethod connectionMethod) {
        throw new NotSupportedException("Interface not supported");
    }

    @Override
    public void connectBluetooth(String addressOrIdentifier, MultipleBluetoothDevicesFoundListener deviceSelectionListener) {
        throw new NotSupportedException("Interface not supported");
    }

    /**
     * Unlike the address overload above, this one throws UnsupportedDeviceException, so a handler
     * that catches only NotSupportedException will not see it.
     */
    @Override
    public void connectBluetooth(MultipleBluetoothDevicesFoundListener deviceSelectionListener) {
        throw new UnsupportedDeviceException();
    }

    @Override
    public void connectSpecificBluetoothDevice(BluetoothDevice btDevice) {
        throw new UnsupportedDeviceException();
    }

    @Override
    public void connectBluetoothWithSerialId(String serialId) {
        throw new UnsupportedDeviceException();
    }

    @Override
    public void connectAudioJack() {
        throw new NotImplementedException();
    }

    @Override
    public void disconnectReader() {
        throw new NotImplementedException();
    }

    @Override
    public void getBatteryStatus(TaskWithReturnValueListener<String> statusCallback) {
        throw new NotImplementedException();
    }

    /**
     * Constant false whatever connect call came before, since no field tracks polling state.
     */
    @Override
    public boolean isPollingForConnection() {
        return false;
    }

    @Override
    public void release() {
        throw new NotImplementedException();
    }
}
