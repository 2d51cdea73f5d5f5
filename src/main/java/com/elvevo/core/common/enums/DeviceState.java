package com.elvevo.core.common.enums;

/**
 * Lifecycle of the card reader connection. RELEASING_RESOURCES comes between BUSY and
 * DISCONNECTED.
 */
public enum DeviceState {
    READY,
    DISCONNECTED,
    CONNECTING,
    BUSY,
    /**
     * For devices that uses Survey process to connect.
     * Shouldn't be used for a real card reader.
     */
    INITIALIZING,

    /**
     * State existing between BUSY state and DISCONNECTED state.
     * Card reader SDK may need some time to release all its resources.
     */
    RELEASING_RESOURCES,
}
