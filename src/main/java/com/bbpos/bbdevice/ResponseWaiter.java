package com.bbpos.bbdevice;

/**
 * Waits for the reply to the command last sent.
 */
final class ResponseWaiter {
    /**
     * How long to wait, in ms.
     */
    public int timeout;
}
