package com.landicorp.usb.manager;

/**
 * Data and errors read from the USB reader.
 */
public interface UsbCallback {
    /**
     * One HID report (type 0) or one TLV frame of the given type.
     */
    void onReceive(byte dataType, int length, byte[] data);

    /**
     * -1 to -5 a bad frame part (stx, version, length, lrc, etx), -10 unplugged, -11 a frame cut off.
     */
    void onError(int code);
}
