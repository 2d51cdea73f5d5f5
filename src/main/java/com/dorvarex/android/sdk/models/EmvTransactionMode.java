package com.dorvarex.android.sdk.models;

/**Whether the EMV kernel went online for a transaction*/
public enum EmvTransactionMode {
    /**
     * UNSPECIFIED is for when no mode was reported.
     */
    UNSPECIFIED,
    ONLINE,
    OFFLINE
}
