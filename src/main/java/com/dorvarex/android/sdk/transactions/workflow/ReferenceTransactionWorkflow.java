/*
 * Runs a reference transaction by handing it to its own endpoint and turning the endpoint's
 * asynchronous reply into this workflow's completion or failure event. A transaction already
 * cancelled when execute is called is never submitted and fires neither event.
 */
package com.dorvarex.android.sdk.transactions.workflow;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.devices.TransactionWorkflow;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.transactions.ReferenceTransaction;
import com.dorvarex.android.sdk.transactions.Transaction;

public class ReferenceTransactionWorkflow extends TransactionWorkflow {

    public ReferenceTransactionWorkflow(Transaction transaction) {
        super(transaction);
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    public void execute() {
        // The workflow must be built with a ReferenceTransaction; any other Transaction makes this
        // cast throw ClassCastException.
        final ReferenceTransaction referenceTransaction = (ReferenceTransaction) transaction;
        if (referenceTransaction.isCancelled()) {
            return;
        }
        ( referenceTransaction).getEndpoint().submitTransaction( referenceTransaction, new RequestListener<GatewayResponse>() {
            @Override
            public void onRequestComplete(GatewayResponse response) {
                // The response is applied before the completion event fires, so listeners of that
                // event see the updated transaction.
                referenceTransaction.applyGatewayResponse(response);
                fireTransactionComplete();
            }

            @Override
            public void onRequestFailed(MeaningfulError errorInfo)
            {
                fireTransactionFailed( errorInfo );
            }
        });
    }

}
