/*
 * Landi reader reporting type RP45USB, with no pinpad and no keypad or display control. Because
 * requiresPinpad is false, initialize never registers a headset receiver for it, and both control
 * fields stay null.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

public final class RP45USBDeviceManager extends AbstractLandiReader {

    public static RP45USBDeviceManager instance;

    @Override
    public final DeviceType getType() {
        return DeviceType.RP45USB;
    }

    @Override
    public final boolean requiresPinpad() {
        return false;
    }

    @Override
    public final KeyPadControl getKeypadControl() {
        return null;
    }

    @Override
    public final DisplayControl getDisplayControl() {
        return null;
    }


}
