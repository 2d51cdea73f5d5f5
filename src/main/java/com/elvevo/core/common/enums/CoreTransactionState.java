/*
 * Lists the transaction states OPEN and CLOSED, plus a third constant, ALL.
 */
package com.elvevo.core.common.enums;

public enum CoreTransactionState {
    OPEN,
    CLOSED,
    ALL,
}
