/*
 * Unchecked exception with no message or cause; only its type informs.
 */
package com.dorvarex.android.sdk.devices;

public class CardInterfaceNotSupportedException extends RuntimeException {
    public CardInterfaceNotSupportedException() {
        super();
    }
}
