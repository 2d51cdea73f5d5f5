package com.dorvarex.android.sdk.models;

/**How far a transaction got on its way to the gateway*/
public enum TransmissionStatus {
    /**
     * Declaration order sets ordinal() and compareTo(), so reordering the constants changes both.
     */
    UNSENT,
    SENDING,
    SENT,
    COMPLETED
}
