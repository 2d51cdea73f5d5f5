package com.valnetia.roamreaderunifiedapi.constants;

/**
 * Outcome of a reader command: status word 9000 is Success, 63F2 Suspended, anything else Error.
 */
public enum ResponseCode {
    Success,
    Error,
    /**
     * Suspended is neither Success nor Error; check for it before treating every non-Success as a
     * failure.
     */
    Suspended
}
