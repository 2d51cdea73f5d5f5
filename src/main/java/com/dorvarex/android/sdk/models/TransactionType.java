package com.dorvarex.android.sdk.models;

/**Kind of operation a transaction asks the gateway for*/
public enum TransactionType {
    SALE,
    /**
     * AUTHONLY and CAPTURE are separate steps, unlike SALE.
     */
    AUTHONLY,
    CAPTURE,
    VOID,
    REFUND,
    REVERSEAUTH
}
