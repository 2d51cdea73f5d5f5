package com.dorvarex.android.sdk.devices;

/**
 * Defines various connection states of a card reader.
 */

public enum ConnectionStatus {
    /** CONNECTION_STATUS_UNKNOWN: SDK cannot determine connection status. */
	UNKNOWN,
    /** CONNECTION_STATUS_CONNECTING: the SDK is trying to connect to card reader. */
	CONNECTING,
    /** CONNECTION_STATUS_CONNECTED: the SDK has connected to a card reader. */
	CONNECTED,
    /** CONNECTION_STATUS_DISCONNECTING: the SDK is in the process of disconnecting from a card reader. */
    DISCONNECTING,
    /** CONNECTION_STATUS_DISCONNECTED: the SDK has disconnected from a card reader. */
    DISCONNECTED;

    /**
     * Converts from a string value to the ConnectionStatus enum.
     * @param value String value to convert.
     * @return The value as the Enum
     */
    public static ConnectionStatus fromValue(String value) {
        // valueOf matches the exact, case-sensitive constant name. It throws
        // IllegalArgumentException for an unknown name and NullPointerException for null.
        return valueOf(value);
    }

    /**
     * Get the integer value of this ConnectionStatus enum value.
     * @return Integer value.
     */
    public int intValue() {
        // The ordinal follows declaration order: UNKNOWN 0, CONNECTING 1, CONNECTED 2,
        // DISCONNECTING 3, DISCONNECTED 4. Reordering the constants changes every integer value.
        return ordinal();
    }

    /**
     * Get the string value of this ConnectionStatus enum value.
     * @return string value
     */
    public String value() {
        return name();
    }

    /**
     * Gets the equivalent enum value from a given integer value.
     * @param intValue the integer value
     * @return The enum value that the integer represents
     */
    public static ConnectionStatus fromValue(int intValue) {
        // Values outside 0..4 throw ArrayIndexOutOfBoundsException.
        return ConnectionStatus.values()[intValue];
    }
}
