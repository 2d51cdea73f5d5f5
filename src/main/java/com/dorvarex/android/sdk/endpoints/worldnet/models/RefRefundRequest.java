/*
 * Builds a refund that points back at an earlier transaction instead of carrying card data. The
 * constructor copies the account, the secret and the total amount. It wraps the referenced
 * transaction's internal id, its ISO-formatted time and its notes in a RefundMethod, then hashes.
 * The nested calcHash methods add the refund details before handing off to the parent class.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import android.text.TextUtils;

import com.dorvarex.android.sdk.endpoints.AnyPayReferenceTransaction;
import com.dorvarex.android.sdk.util.DateUtils;

public class RefRefundRequest extends TransactionRequest
{
    private RefundMethod refundMethod;

    public RefRefundRequest(Account account, AnyPayReferenceTransaction transaction)
    {
        this.setAccount(account);
        // The secret is set here because the calcHash call at the end of the constructor appends
        // it.
        this.setSecret(account.getSecret());
        this.setAmount(new Amount(transaction.getTotalAmount(), transaction.getCurrency()));
        this.refundMethod = new RefundMethod(transaction);
        this.calcHash();
    }

    @Override
    public String calcHash() {
        appendObjectToHash(this.refundMethod);
        return super.calcHash();
    }

    public static class RefundMethod
            extends WorldnetObject
    {
        public final RefundReferenced referenced;

        public RefundMethod(AnyPayReferenceTransaction transaction)
        {
            // Empty or null notes become "not provided", so the notes value is never empty.
            this.referenced = new RefundReferenced(transaction.getRefTransactionInternalId(), DateUtils.getDateInISODateFormat(transaction.getRefTransactionTime()),
                    (TextUtils.isEmpty(transaction.getNotes()) ? "not provided" : transaction.getNotes()));
        }

        @Override
        public final String calcHash() {
            appendObjectToHash(this.referenced);
            return super.calcHash();
        }
    }

    public static class RefundReferenced
            extends WorldnetObject
    {
        public final String date;

        public final String notes;

        /**
         * This field is transient, so serializers that honour the modifier leave it out, yet
         * calcHash still appends it; its value is always "REFERENCED".
         */
        public final transient String type;

        public final String transactionId;

        public RefundReferenced(String transactionId, String date, String notes)
        {
            this.type = "REFERENCED";
            this.transactionId = transactionId;
            this.date = date;
            this.notes = notes;
        }

        @Override
        public final String calcHash() {
            appendStringToHash(this.date);
            appendStringToHash(this.transactionId);
            // A null sits between the transaction id and the notes and holds a fixed slot in the
            // hash input.
            appendStringToHash(null);
            appendStringToHash(this.notes);
            appendStringToHash(this.type);
            return super.calcHash();
        }

    }

}
