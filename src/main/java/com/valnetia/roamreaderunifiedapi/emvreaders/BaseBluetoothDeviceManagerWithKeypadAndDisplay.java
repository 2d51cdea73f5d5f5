/*
 * Gives Landi readers that have a keypad and display lazily created controls: each getter builds
 * its control on its first call and then returns the same object. Both getters are final, so
 * subclasses such as the MOBY8500 manager keep this behaviour.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;

abstract class BaseBluetoothDeviceManagerWithKeypadAndDisplay extends AbstractLandiReader {

    public class BaseKeypadControl extends KeyPadControl {

    }

    public class BaseDisplayControl implements DisplayControl {

    }

    /**
     * Public and non-final, so a control assigned here from outside is returned by the getter
     * instead of a new one.
     */
    public KeyPadControl baseKeyPadControl;
    public DisplayControl baseDisplayControl;

    @Override
    public final KeyPadControl getKeypadControl() {
        if (baseKeyPadControl == null) {
            baseKeyPadControl = new BaseKeypadControl();
        }
        return baseKeyPadControl;
    }

    @Override
    public final DisplayControl getDisplayControl() {
        if (baseDisplayControl == null) {
            baseDisplayControl = new BaseDisplayControl();
        }
        return baseDisplayControl;
    }
}
