package com.bbpos.bbdevice;

/**
 * The reader's ready line on terminals with a built-in reader: "1" is ready; writing 0 wakes it.
 */
interface StatusHelper {
    /**
     * Only "1" means ready; any other text means the reader is not ready.
     */
    String readStatus();

    void writeStatus(int value);
}
