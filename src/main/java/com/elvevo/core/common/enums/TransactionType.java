package com.elvevo.core.common.enums;

/**
 * Type of a transaction.
 */
public enum TransactionType {

    /**
     * Constants are on one line. Add new ones before the semicolon.
     */
    SALE, PRE_AUTH, OFFLINE_DECLINE, DEFERRED_AUTH;
}
