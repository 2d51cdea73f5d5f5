/*
 * Lists the manual card entry steps in declaration order, from start through PAN, expiry and CVV
 * to finish.
 */
package com.elvevo.core.common.enums;

public enum RequestManualEntryType {
    MANUAL_ENTRY_STARTED,
    MANUAL_ENTRY_PAN_DATA,
    MANUAL_ENTRY_EXPIRY_DATE_DATA,
    MANUAL_ENTRY_CVV_DATA,
    MANUAL_ENTRY_FINISHED
}
