/*
 * Submits an AnyPayTransaction to its own endpoint when the device has network access, or fails it
 * at once when it does not. The gateway reply goes to requestListener: on success the response is
 * applied and completion is fired; on failure the transaction is marked DEFERRED and persisted
 * before failure is reported.
 */
package com.dorvarex.android.sdk;

import com.dorvarex.android.sdk.devices.TransactionWorkflow;
import com.dorvarex.android.sdk.endpoints.AnyPayTransaction;
import com.dorvarex.android.sdk.models.GatewayResponse;
import com.dorvarex.android.sdk.models.TransactionStatus;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.InternetConnectivity;
import com.elvevo.core.common.enums.CoreDeviceError;

public class OfflineTransactionWorkflow extends TransactionWorkflow {


    public OfflineTransactionWorkflow(Transaction transaction) {
        super(transaction);
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    public void execute() {
        AnyPayTransaction aTrans = (AnyPayTransaction)transaction;
        // A transaction already cancelled is dropped silently, with no completion or failure event
        // fired.
        if(aTrans.isCancelled()){
            return;
        }
        Endpoint endpoint = aTrans.getEndpoint();
        // With no network, nothing is submitted or persisted and the status is left as is, unlike
        // the request-failure path below.
        if (InternetConnectivity.hasConnectivity()) {
            endpoint.submitTransaction(aTrans, requestListener);
        } else {
            fireTransactionFailed(new MeaningfulError(CoreDeviceError.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * This is an instance field, so it is set before execute() can run and is never null when
     * passed to submitTransaction.
     */
    RequestListener<GatewayResponse> requestListener = new RequestListener<GatewayResponse>() {

        @Override
        public void onRequestComplete(GatewayResponse response) {
            transaction.applyGatewayResponse(response);
            fireTransactionComplete();
        }

        @Override
        public void onRequestFailed(MeaningfulError error) {
            // Both status fields are set to DEFERRED and the transaction is persisted before
            // listeners hear of the failure, so the saved copy already shows DEFERRED.
            transaction.addWarning(error);
            ((AnyPayTransaction)transaction).setCurrentStatus(TransactionStatus.DEFERRED);
            ((AnyPayTransaction)transaction).setStatus(TransactionStatus.DEFERRED);
            transaction.persist();
            fireTransactionFailed(error);
        }
    };
}
