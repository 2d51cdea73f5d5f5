package com.bbpos.bbdevice;

final class RandomBytes {
    /**
     * Only the final nextBytes call decides the content; the earlier fills are overwritten.
     */
    public static void fillRandom(byte abyte0[]) {
        for (int i = 0; i < abyte0.length; i++)
            abyte0[i] = 0;

        for (int j = 0; j < abyte0.length; j++)
            abyte0[j] = -1;

        RandomBytesSource.random.nextBytes(abyte0);
    }

}
