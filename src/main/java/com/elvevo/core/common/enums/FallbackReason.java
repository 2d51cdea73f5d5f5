/*
 * Lists the three fallback reasons as plain constants.
 */
package com.elvevo.core.common.enums;

public enum FallbackReason {

    TECHNICAL,
    EMPTY_CANDIDATE_LIST,
    REPEAT_FALLBACK
}
