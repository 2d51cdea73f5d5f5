/*
 * Unchecked exception whose only detail is the message the caller passes in.
 */
package com.dorvarex.android.sdk;

public class NotSupportedException extends RuntimeException {
    public NotSupportedException(String message) {
        super(message);
    }
}
