/*
 * Background job that reverses a stored transaction. It loads the original by id, builds a
 * reversal from it and submits that through the original's own endpoint. A timeout or network
 * error asks WorkManager to retry. Any other outcome marks the original FAILED, records that the
 * reversal attempt completed and persists it, then reports success so the work is not retried. The
 * outcomes differ only in response text and in whether a gateway response is stored.
 */
package com.dorvarex.android.sdk.services;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.persistence.Database;
import com.google.common.util.concurrent.ListenableFuture;

public class VoidTransactionWorker extends ListenableWorker {
    public VoidTransactionWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        final SettableFuture<Result> future = SettableFuture.create();
        String transactionId = getInputData().getString("TransactionID");
        final AnyPayTransaction original = (AnyPayTransaction)Database.getInstance().fetch(transactionId);
        // The reversal object is kept because its gateway response is read after submission
        // completes.
        final AnyPayTransaction reversal = (AnyPayTransaction) original.createReversal();
        original.getEndpoint().submitTransaction(reversal, new RequestListener<GatewayResponse>() {

            @Override
            public void onRequestComplete(GatewayResponse gatewayResponse) {
                completeReversal();
            }

            @Override
            public void onRequestFailed(MeaningfulError error) {
                if(error.isTimeoutOrNetworkError()) {
                    future.set(Result.retry());
                }
                else {
                    // The error detail is appended, e.g. "Transaction Reversal Failed. " followed
                    // by error.detail.
                    original.setResponseText("Transaction Reversal Failed. " + error.detail);
                    updateTransactionStatus(original, null);
                    // Success ends the work even though the reversal failed; the failure is
                    // recorded on the transaction instead.
                    future.set(Result.success());
                }
            }

            private void completeReversal() {
                original.setResponseText("Transaction Reversed");
                // Reads the response stored on the reversal object rather than the callback's
                // argument.
                GatewayResponse response = reversal.getGatewayResponse();
                updateTransactionStatus(original, response);
                future.set(Result.success());
            }
        });

        return future;
    }

    /**
     * Sets FAILED on both reversal paths and clears the pending status; the response is stored
     * only when non-null, so the failure path stores none.
     */
    private void updateTransactionStatus(AnyPayTransaction transaction, GatewayResponse response) {
        transaction.setStatus(TransactionStatus.FAILED);
        transaction.setPendingStatus(null);
        transaction.addCustomField("terminalReversalAttemptCompleted", true);
        if(response != null) {
            transaction.addCustomField("ReversalGatewayResponse", response);
        }
        transaction.persist();
    }

}
