/*
 * Common output contract: write sends a byte array, and close ends the writer.
 */
package com.bbpos.bbdevice;

abstract class DataWriter {
    public abstract void close();

    public abstract void write(byte[] data);
}
