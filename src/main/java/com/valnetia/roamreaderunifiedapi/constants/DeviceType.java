package com.valnetia.roamreaderunifiedapi.constants;

/**
 * Reader models a device manager can be asked for.
 */
public enum DeviceType {
    G4x,
    MOBY3000,
    MOBY8500,
    /**
     * getDeviceManager returns null for RP350x.
     */
    RP350x,
    RP450c,
    RP45BT,
    RP45USB,
    RP750x
}
