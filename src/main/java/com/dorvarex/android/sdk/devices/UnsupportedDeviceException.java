/*
 * Unchecked exception thrown bare, with neither message nor cause.
 */
package com.dorvarex.android.sdk.devices;

public class UnsupportedDeviceException extends RuntimeException {
    public UnsupportedDeviceException() {
        super();
    }
}
