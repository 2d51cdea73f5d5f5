/*
 * Lists whether a terminal is attended or unattended.
 */
package com.elvevo.core.common.enums;

public enum TerminalCategory {
    UNATTENDED_TERMINAL,
    ATTENDED_TERMINAL
}
