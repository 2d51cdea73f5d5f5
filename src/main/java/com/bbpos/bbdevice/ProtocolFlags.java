package com.bbpos.bbdevice;

/**
 * Switches of the second engine's protocol.
 */
final class ProtocolFlags {
    /**
     * Tones with a doubled lead-in.
     */
    public static boolean fastMode;
}
