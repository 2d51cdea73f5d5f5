package com.bbpos.bbdevice;

/**
 * Holds a 16-byte array left all zero.
 */
class KeyConstants {
    // placeholder key bytes
    public static final byte[] keyBytes = new byte[16];

    KeyConstants() {
    }
}
