package com.bbpos.bbdevice;

/**
 * An AID settings write; UPDATE_AID_DIRECTLY writes the tags as given, so the reply names them by
 * tag.
 */
final class AidUpdateRequest {
    /**
     * Has no default: null until assigned, even though only one mode exists.
     */
    public UpdateMode updateMode;

    public enum UpdateMode {
        UPDATE_AID_DIRECTLY
    }
}
