package com.bbpos.bbdevice;

/**
 * What the second engine knows of the connected reader.
 */
final class ReaderState {
    /**
     * In any mode but NO the writers send without the terminal-specific wake and audio steps.
     */
    public ReaderMode mode = ReaderMode.NO;

    /**
     * A command is on its way to the reader.
     */
    public boolean busy;

    /**
     * Starts non-null, with default settings.
     */
    public DeviceSettings settings = new DeviceSettings();

    public void log(String message) {
        DebugLog.log(message);
    }

    /**
     * Forgets the command in progress.
     */
    public void reset() {
        // Only busy is cleared; mode and settings are kept.
        busy = false;
    }

    public enum ReaderMode {
        NO
    }
}
