/*
 * Fills the caller's buffer in place with bytes from the shared SecureRandom; a zero-length buffer
 * is left unchanged.
 */
package com.bbpos.bbdevice;

final class RandomBytes {
    public static void fillRandom(byte buffer[]) {
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = 0;

        for (int j = 0; j < buffer.length; j++)
            buffer[j] = -1;

        RandomBytesSource.random.nextBytes(buffer);
    }

}
