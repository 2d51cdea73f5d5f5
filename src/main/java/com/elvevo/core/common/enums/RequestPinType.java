/*
 * Lists the PIN entry events: layout, start, character added or removed, and finish.
 */
package com.elvevo.core.common.enums;

public enum RequestPinType {
    PIN_LAYOUT,
    PIN_STARTED,
    CHARACTER_ADDED,
    CHARACTER_REMOVED,
    PIN_FINISHED,
}
