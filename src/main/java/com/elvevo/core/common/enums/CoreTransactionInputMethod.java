/*
 * Lists card entry choices, either a single way or a combination of swipe, insert, tap and keyed
 * entry.
 */
package com.elvevo.core.common.enums;

public enum CoreTransactionInputMethod {
    SWIPE,
    INSERT,
    TAP,
    SWIPE_OR_INSERT,
    SWIPE_OR_TAP,
    INSERT_OR_TAP,
    SWIPE_OR_INSERT_OR_TAP,
    SWIPE_OR_INSERT_OR_TAP_OR_KEYED,
    MANUAL_PAN_ENTRY,
    SWIPE_OR_INSERT_OR_KEYED,
    SWIPE_OR_KEYED
}
