/*
 * Submits a KeyedTransaction to its endpoint in one step and turns the gateway's reply into this
 * workflow's complete or failed events.
 */
package com.dorvarex.android.sdk.devices;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.transactions.KeyedTransaction;
import com.dorvarex.android.sdk.transactions.Transaction;

public class KeyedTransactionWorkflow extends TransactionWorkflow {

    public KeyedTransactionWorkflow(Transaction t) {
        super(t);
    }

    @Override
    public boolean isCancellable() {
        // a keyed transaction can always be cancelled
        return true;
    }

    @Override
    public void execute() {

        // The cast expects the workflow to have been built with a KeyedTransaction; a cancelled
        // transaction is never submitted and fires no event.
        final KeyedTransaction trans = (KeyedTransaction) transaction;
        if (trans.isCancelled()) {
            return;
        }

        trans.getEndpoint().submitTransaction(trans, requestListener);
    }

    /**
     * A successful response is applied to the transaction before listeners are told it completed,
     * so they see the updated values.
     */
    RequestListener<GatewayResponse> requestListener = new RequestListener<GatewayResponse>() {
        @Override
        public void onRequestComplete(GatewayResponse response) {
            transaction.applyGatewayResponse(response);
            fireTransactionComplete();
        }

        @Override
        public void onRequestFailed(MeaningfulError error) {
            fireTransactionFailed(error);
        }
    };

}
