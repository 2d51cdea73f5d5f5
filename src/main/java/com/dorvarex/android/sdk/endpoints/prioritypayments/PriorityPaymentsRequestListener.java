/*
 * Wraps the caller's listener for transaction submissions. Declined or failed results are logged
 * with the transaction-response descriptor and then forwarded unchanged. The endpoint's shared
 * sequenceState is cleared after forwarding.
 */
package com.dorvarex.android.sdk.endpoints.prioritypayments;

import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.logging.TransactionSequenceState;
import com.dorvarex.android.sdk.models.GatewayResponse;

class PriorityPaymentsRequestListener implements RequestListener<GatewayResponse> {

    private final RequestListener<GatewayResponse> listener;

    public PriorityPaymentsRequestListener(RequestListener<GatewayResponse> realListener) {
        this.listener = realListener;
    }

    @Override
    public void onRequestComplete(GatewayResponse result) {
        // Non-approved results are logged through toSecureObject before being forwarded.
        if (!result.isApproved()) {
            PriorityPaymentsEndpoint.log.errorWithParams("Tx not approved", "error", result.toSecureObject(), "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue());
        }
        this.listener.onRequestComplete(result);
        // Cleared only after the caller's listener returns, so HTTP sessions logged during that
        // callback still carry the state.
        PriorityPaymentsEndpoint.sequenceState = null;
    }

    @Override
    public void onRequestFailed(MeaningfulError error) {
        if (error != null) {
            PriorityPaymentsEndpoint.log.errorWithParams("Tx not approved", "error", error.toString(), "descriptor", TransactionSequenceState.ENDPOINT_SUBMIT_TRANSACTION_RESPONSE.getValue());
        }
        this.listener.onRequestFailed(error);
        PriorityPaymentsEndpoint.sequenceState = null;
    }
}
