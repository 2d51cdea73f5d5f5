/*
 * Lists the terminal states: READY, INITIALIZING or PENDING_INIT.
 */
package com.elvevo.core.common.enums;

public enum TerminalState {
    READY,
    INITIALIZING,
    PENDING_INIT,
}
