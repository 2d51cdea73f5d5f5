package com.bbpos.bbdevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The second engine's exchange with the reader: it writes commands through its writer, takes the
 * bytes the reader sends and wakes whoever waits for a reply.
 */
abstract class CommandSession {
    /**
     * Sessions started so far.
     */
    public static int counter;

    /**
     * The reader speaks the extended protocol: a second BLE characteristic and doubled tone
     * lengths.
     */
    public static boolean extendedMode;

    public CharacterSet characterSet;

    /**
     * Runs the session's work off the caller's thread.
     */
    public final ExecutorService handler = Executors.newSingleThreadExecutor();

    /**
     * Notified when the session stops waiting for a reply.
     */
    public final Object waitLock = new Object();

    /**
     * Guards responseWaiter.
     */
    public final Object waiterLock = new Object();

    public ResponseWaiter responseWaiter;

    /**
     * Tones go out at Config.altSampleRate rather than the default rate.
     */
    public boolean altRate;

    /**
     * Handles what the reader has sent so far.
     */
    public abstract void process();

    /**
     * Takes bytes the reader sent.
     */
    public abstract void sendBytes(byte[] data);

    /**
     * Acknowledges a reply of the command with the status: 0 taken, 12 malformed.
     */
    public abstract void send(CommandCode code, byte status, byte[] data);
}
