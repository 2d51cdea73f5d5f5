/*
 * Lists the transaction status values, from PENDING through REVERSAL, ending with OTHER.
 */
package com.elvevo.core.common.enums;

public enum TransactionStatus {

    PENDING,
    READY,
    VOID,
    DECLINED,
    COMPLETE,
    REFERRAL,
    REVERSAL,
    OTHER
}
