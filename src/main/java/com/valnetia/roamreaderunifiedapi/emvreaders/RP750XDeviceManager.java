/*
 * Reader with keypad and display reporting type RP750x and requiring a pinpad; everything else
 * comes from its Bluetooth base class.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

public final class RP750XDeviceManager extends BaseBluetoothDeviceManagerWithKeypadAndDisplay {

    public static RP750XDeviceManager instance;

    @Override
    public final boolean requiresPinpad() {
        return true;
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.RP750x;
    }


}
