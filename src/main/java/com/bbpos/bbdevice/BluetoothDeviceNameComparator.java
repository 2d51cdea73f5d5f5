/*
 * Orders Bluetooth devices by their reported name with String.compareTo. A null device sorts
 * before any device, and a null name before any name; two nulls compare equal.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;

import java.util.Comparator;

class BluetoothDeviceNameComparator implements Comparator {

    public BluetoothDeviceNameComparator()
    {}

    @Override
    public final int compare(Object o1, Object o2)
    {
        BluetoothDevice bluedevice1 = (BluetoothDevice)o1;
        BluetoothDevice bluedevice2 = (BluetoothDevice)o2;
        if(bluedevice1 == null && bluedevice2 == null)
            return 0;
        if(bluedevice1 == null)
            return -1;
        if(bluedevice2 == null)
        {
            return 1;
        } else
        {
            String s1 = bluedevice1.getName();
            String s2 = bluedevice2.getName();
            if(s1 == null && s2 == null)
                return 0;
            if(s1 == null)
                return -1;
            if(s2 == null)
                return 1;
            else
                return s1.compareTo(s2);
        }
    }
}
