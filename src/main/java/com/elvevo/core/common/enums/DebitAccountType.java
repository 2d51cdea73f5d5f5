/*
 * Lists debit account choices: savings, checking, or none specified.
 */
package com.elvevo.core.common.enums;

public enum DebitAccountType {
    NOTSPECIFIED,
    SAVINGS,
    CHECKING
}
