package com.dorvarex.android.sdk.models;

/**Settlement state of a payment*/
public enum PaymentStatus {
    /**
     * UNKNOWN, rather than null, stands for a state that was not reported.
     */
    UNKNOWN,
    PENDING,
    SETTLED
}
