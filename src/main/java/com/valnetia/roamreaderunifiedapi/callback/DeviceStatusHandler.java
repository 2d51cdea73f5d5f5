package com.valnetia.roamreaderunifiedapi.callback;

/**
 * Connection status of a reader; called on the main thread.
 */
public interface DeviceStatusHandler {
    void onConnected();

    void onDisconnected();

    /**
     * Called only when not connected and a message was given; otherwise onDisconnected is called.
     */
    void onError(String message);
}
