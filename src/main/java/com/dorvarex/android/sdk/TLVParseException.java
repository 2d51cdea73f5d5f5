/*
 * Unchecked exception carrying the caller's message; the constructor takes no cause.
 */
package com.dorvarex.android.sdk;

public class TLVParseException extends RuntimeException {
    public TLVParseException(String message) {
        super(message);
    }
}
