/*
 * Unchecked exception with no message or cause; callers need not declare it.
 */
package com.dorvarex.android.sdk;

public class TerminalNotActivatedException extends RuntimeException {
    public TerminalNotActivatedException() {
        super();
    }
}
