/*
 * Unchecked exception with no message or cause; callers need not declare it.
 */
package com.dorvarex.android.sdk;

public class ShouldntHappenException extends RuntimeException {
    public ShouldntHappenException() {
        super();
    }
}
