package com.bbpos.bbdevice;

/**
 * A link to the reader that takes outgoing bytes.
 */
abstract class Transport {
    /**
     * Takes the bytes the reader sends over this link.
     */
    public DataSinkTask dataSink;

    /**
     * Outgoing only; what the reader sends back arrives through dataSink.
     */
    public abstract void sendBytes(byte[] data);
}
