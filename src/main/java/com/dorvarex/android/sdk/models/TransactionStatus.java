package com.dorvarex.android.sdk.models;

/**Outcome of a transaction*/
public enum TransactionStatus {
    UNKNOWN,
    PENDING,
    APPROVED,
    PARTIALLY_APPROVED,
    DECLINED,
    FAILED,
    CANCELLED,
    REVERSED,
    DEFERRED,
    SUSPENDED,
    DELETED;

    /**True for the outcomes that approved an amount*/
    public boolean isApprovalRelatedStatus() {
        return this == APPROVED || this == PARTIALLY_APPROVED;
    }

    /**True for the outcomes that leave nothing charged*/
    public boolean isReversalOrDeclineStatus() {
        // Neither check covers PENDING, FAILED, DEFERRED, SUSPENDED, DELETED or UNKNOWN.
        return this == DECLINED || this == REVERSED || this == CANCELLED;
    }
}
