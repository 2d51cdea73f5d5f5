/*
 * Lists the two terminal types, INTERNET and CHP.
 */
package com.elvevo.core.common.enums;

public enum TerminalType {
    INTERNET,
    CHP,          // CLOUD_HOSTED
}
