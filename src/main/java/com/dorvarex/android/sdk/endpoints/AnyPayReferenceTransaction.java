/*
 * A transaction that points at an earlier one by external id, internal id, unique reference and
 * time. EmvTransaction.createReversal creates one of these with type VOID and sets
 * refTransactionId to the original's external id. A reference transaction cannot itself be
 * reversed, so reversal chains stop after one level.
 */
package com.dorvarex.android.sdk.endpoints;

import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.transactions.ReferenceTransaction;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.transactions.listener.TransactionListener;

import java.util.Date;

public class AnyPayReferenceTransaction extends AnyPayEmvTransaction implements ReferenceTransaction {
    /**
     * Filled by createReversal with the original transaction's external id.
     */
    protected String refTransactionId;
    protected String refTransactionInternalId;
    protected String uniqueRef;
    protected Date refTransactionTime;

    @Override
    public void execute(final TransactionListener listener) {
        throw new NotImplementedException();
    }

    /**
     * Callers that call createReversal through the EMV type must expect IllegalStateException when
     * the object is already a reference transaction.
     */
    @Override
    public Transaction createReversal() {
        // we cannot reverse a reversal
        // throw exception
        throw new IllegalStateException("Cannot reverse a reversal.");
    }

    public String getRefTransactionId() {
        return this.refTransactionId;
    }

    public String getRefTransactionInternalId() {
        return this.refTransactionInternalId;
    }

    public Date getRefTransactionTime() {
        return this.refTransactionTime;
    }

    public String getUniqueRef() {
        return this.uniqueRef;
    }

    @Override
    public void setRefTransactionId(String refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setRefTransactionIdByExternalId(String externalId) {
        throw new NotImplementedException();
    }

    @Override
    public void setRefTransactionInternalId(String refTransactionInternalId) {
        this.refTransactionInternalId = refTransactionInternalId;
    }

    public void setRefTransactionTime(Date refTransactionTime) {
        this.refTransactionTime = refTransactionTime;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }
}
