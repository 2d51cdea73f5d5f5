package com.dorvarex.android.sdk.transactions;

/**
 * A transaction that refers to an earlier one (capture, void, refund)
 */
public interface ReferenceTransaction extends Transaction {
    /**
     * The referenced transaction can be named by an external id and by an internal id.
     */
    void setRefTransactionId(String refTransactionId);
    void setRefTransactionInternalId(String refTransactionInternalId);
}
