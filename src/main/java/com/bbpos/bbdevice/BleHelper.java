package com.bbpos.bbdevice;

/**
 * Readies the built-in reader of a touch terminal for a write.
 */
interface BleHelper {
    /**
     * Called before each write so that the built-in reader is ready to take it.
     */
    void prepareWrite();
}
