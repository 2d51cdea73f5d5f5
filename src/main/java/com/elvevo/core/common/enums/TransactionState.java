/*
 * Lists the two transaction states, OPEN and CLOSED.
 */
package com.elvevo.core.common.enums;

public enum TransactionState {
    OPEN,
    CLOSED
}
