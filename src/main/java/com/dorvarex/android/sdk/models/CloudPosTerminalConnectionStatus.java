package com.dorvarex.android.sdk.models;

/**Connection state of the cloud terminal channel*/
public enum CloudPosTerminalConnectionStatus {
    CONNECTING,
    CONNECTED,
    /**
     * Listed apart from CONNECTING, so the two states can be told apart.
     */
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED
}
