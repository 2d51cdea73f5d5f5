/*
 * Names the steps of a transaction's life, each with a fixed string that getValue returns. The
 * steps run from the start, through reader events and the endpoint request/response pairs, to the
 * cloud updates. These strings, not the constant names, go into the log entry. Renaming a constant
 * therefore leaves the logs unchanged, but editing a string changes what the log server receives.
 */
package com.dorvarex.android.sdk.logging;

/**Step of a transaction a log entry belongs to; its value is sent as the entry's "descriptor"*/
public enum TransactionSequenceState {
    TRANSACTION_PROCESSING_STARTED("TransactionProcessingStarted"),
    TRANSACTION_ERROR_OR_CANCELLATION("TransactionErrorOrCancellation"),
    READER_EVENT("ReaderEvent"),
    READER_ERROR_OR_CANCELLATION("ReaderErrorOrCancellation"),
    READER_TRANSACTION_RESULT("ReaderTransactionResult"),
    ENDPOINT_AUTHENTICATION_REQUEST("EndpointAuthenticationRequest"),
    ENDPOINT_AUTHENTICATION_RESPONSE("EndpointAuthenticationResponse"),
    ENDPOINT_SUBMIT_TRANSACTION_REQUEST("EndpointSubmitTransactionRequest"),
    ENDPOINT_SUBMIT_TRANSACTION_RESPONSE("EndpointSubmitTransactionResponse"),
    CLOUD_TRANSACTION_UPDATE("CloudTransactionUpdate"),
    CLOUD_TRANSACTION_MESSAGE_RECEIVED("CloudTransactionMessageReceived"),
    CLOUD_TRANSACTION_MESSAGE_UPDATE("CloudTransactionMessageUpdate");

    private final String value;

    TransactionSequenceState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
