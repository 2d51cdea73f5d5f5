package com.dorvarex.android.sdk.devices;

/**Lifecycle of a workflow or one of its actions*/
public enum ActionStatus {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    IDLE,
    EXECUTING,
    PAUSED,
    COMPLETED,
    INTERRUPTED
}
