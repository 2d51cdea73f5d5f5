package com.elvevo.core.common.enums;

/**
 * List of all known device types.
 */

public enum DeviceEnum {

    /**
     * To be used when no device is connected usually for development purposes.
     */
    NODEVICE,

    /**
     * Named device families. NODEVICE is the only choice without hardware.
     */
    BLUEPAD,

    IDTECH,

    BBPOSDEVICE,

    PAX,

    INGENICO,

    CASTLES
}
