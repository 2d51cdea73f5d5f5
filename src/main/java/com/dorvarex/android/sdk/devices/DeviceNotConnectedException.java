/*
 * Unchecked exception built without a message or a cause.
 */
package com.dorvarex.android.sdk.devices;

public class DeviceNotConnectedException extends RuntimeException {
    public DeviceNotConnectedException() {
        super();
    }
}
