package com.bbpos.bbdevice;

/**
 * A packet for the reader over BLE; code is its command.
 */
final class DeviceMessage {
    /**
     * A single byte, so read it with & 0xFF for codes above 127.
     */
    public byte code;
}
