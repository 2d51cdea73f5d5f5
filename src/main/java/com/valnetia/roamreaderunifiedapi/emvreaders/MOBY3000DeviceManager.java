/*
 * Describes the MOBY3000 Landi reader: it reports its device type, needs no external PIN pad, and
 * returns the keypad and display controls held by AbstractLandiReader without building its own.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

public class MOBY3000DeviceManager extends AbstractLandiReader {

    public static MOBY3000DeviceManager instance;

    @Override
    public final DeviceType getType() {
        return DeviceType.MOBY3000;
    }

    @Override
    public final boolean requiresPinpad() {
        return false;
    }

    @Override
    public final KeyPadControl getKeypadControl() {
        return keyPadControl;
    }

    @Override
    public final DisplayControl getDisplayControl() {
        return displayControl;
    }
}
