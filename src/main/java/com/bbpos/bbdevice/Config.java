package com.bbpos.bbdevice;

/**
 * Settings of the second engine's audio link.
 */
final class Config {
    /**
     * Steps below the maximum music volume that tones are played at.
     */
    public static int volumeOffset;

    /**
     * Lead-in and lead-out of each tone, in bits of 0.
     */
    public static int baseX;
    public static int baseY;

    /**
     * Silent samples before and after each tone.
     */
    public static int padding;

    /**
     * Bit rate of the tones when the session asks for the alternative rate.
     */
    public static double altSampleRate = 11025.0d;
}
