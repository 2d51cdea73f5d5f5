package com.dorvarex.android.sdk.models;

/**State of the gateway batch a transaction belongs to (named as the gateway reports it)*/
public enum BatchStatus {
    /**
     * Only two states. There is no value for any other batch state.
     */
    OPEN,
    CLOSED
}
