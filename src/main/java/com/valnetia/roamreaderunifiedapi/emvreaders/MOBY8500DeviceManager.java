/*
 * Identifies the MOBY8500 reader, which needs no external PIN pad and gets its lazily built keypad
 * and display controls from its base class.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

public final class MOBY8500DeviceManager extends BaseBluetoothDeviceManagerWithKeypadAndDisplay {

    public static MOBY8500DeviceManager instance;

    @Override
    public final DeviceType getType() {
        return DeviceType.MOBY8500;
    }

    @Override
    public final boolean requiresPinpad() {
        return false;
    }
}
