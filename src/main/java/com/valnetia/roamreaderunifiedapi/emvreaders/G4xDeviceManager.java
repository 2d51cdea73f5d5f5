package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

/**
 * Landi-based G4x magnetic stripe reader on the audio jack. It has no keypad or display and needs
 * no PIN pad.
 */
public final class G4xDeviceManager extends AbstractLandiReader {

    /**
     * getDeviceManager creates this on first request and keeps returning it afterwards.
     */
    public static G4xDeviceManager instance;

    @Override
    public final DeviceType getType() {
        return DeviceType.G4x;
    }

    @Override
    public final boolean requiresPinpad() {
        return false;
    }

    /**
     * Returns null rather than an empty control, so callers must check before use.
     */
    @Override
    public final KeyPadControl getKeypadControl() {
        return null;
    }

    @Override
    public final DisplayControl getDisplayControl() {
        return null;
    }
}
