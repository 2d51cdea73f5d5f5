package com.bbpos.bbdevice;

import java.io.ByteArrayOutputStream;

/**
 * F2F tones for the audio jack, the coding the reader answers in (see Decoder): the level changes
 * at every bit boundary and once more in the middle of a 1. The output is 8-bit stereo PCM at
 * 44.1 kHz, both channels alike.
 */
final class AudioEncoder {
    private static final int SAMPLE_RATE = 44100;
    private static final byte HIGH = (byte) 0xE0;
    private static final byte LOW = (byte) 0x20;
    private static final byte SILENCE = (byte) 0x80;

    /**
     * The bytes, most significant bit first, at bitRate bits a second, after leadIn and before
     * leadOut bits of 0, with padding silent samples at either end.
     */
    public static byte[] encode(byte[] data, double bitRate, int leadIn, int leadOut, int padding) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeSilence(out, padding);
        // Fractional, e.g. 22.05 samples at 2000 bits a second; rounding the running position
        // keeps each bit 22 or 23 samples long without drift.
        double samplesPerBit = SAMPLE_RATE / bitRate;
        double position = 0;
        boolean high = false;
        int bits = leadIn + data.length * 8 + leadOut;
        for (int i = 0; i < bits; i++) {
            int bit = i - leadIn;
            boolean one = bit >= 0 && bit < data.length * 8 && ((data[bit / 8] >> (7 - bit % 8)) & 1) == 1;
            high = !high;
            long start = Math.round(position);
            long middle = Math.round(position + samplesPerBit / 2);
            position += samplesPerBit;
            long end = Math.round(position);
            for (long sample = start; sample < end; sample++) {
                boolean level = one && sample >= middle ? !high : high;
                out.write(level ? HIGH : LOW);
                out.write(level ? HIGH : LOW);
            }
            // After a 1 the level flipped mid-bit; this keeps high equal to the last level
            // written, so the next flip is a real transition.
            high ^= one;
        }
        writeSilence(out, padding);
        return out.toByteArray();
    }

    /**
     * 0x80 is zero in unsigned 8-bit PCM; HIGH and LOW sit 0x60 either side of it.
     */
    private static void writeSilence(ByteArrayOutputStream out, int samples) {
        for (int i = 0; i < samples; i++) {
            out.write(SILENCE);
            out.write(SILENCE);
        }
    }
}
