/*
 * Lists the transport kinds over which a card device can connect.
 */
package com.elvevo.core.common.enums;

public enum DeviceConnectionType {
    BLUETOOTH,
    USB,
    USB_HID,
    USB_CDC,
    AUDIO,
    AIDL,

    TCP,
    SERIAL,
}
