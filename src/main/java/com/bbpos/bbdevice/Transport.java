package com.bbpos.bbdevice;

/**
 * A link to the reader that takes outgoing bytes.
 */
abstract class Transport {
    public abstract void sendBytes(byte[] data);
}
