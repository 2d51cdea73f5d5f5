/*
 * Unchecked exception with no message or cause; callers need not declare it.
 */
package com.dorvarex.android.sdk;

public class NotImplementedException extends RuntimeException {
    public NotImplementedException() {
        super();
    }
}
