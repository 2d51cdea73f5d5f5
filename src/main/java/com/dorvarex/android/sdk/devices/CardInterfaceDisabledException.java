/*
 * Unchecked exception that carries neither a message nor a cause.
 */
package com.dorvarex.android.sdk.devices;

public class CardInterfaceDisabledException extends RuntimeException {
    public CardInterfaceDisabledException() {
        super();
    }
}
