/*
 * Forwards each LE scan result, the device and its advertising record, to the owning listener's
 * result handler; the signal strength argument is dropped.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    public final BleScanner.ScanListener owner;

    public BleScanCallback(BleScanner.ScanListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onLeScan(BluetoothDevice bluetoothDevice, int n, byte[] arrby) {
        this.owner.resultHandler.onDeviceFound(bluetoothDevice, arrby);
    }
}
