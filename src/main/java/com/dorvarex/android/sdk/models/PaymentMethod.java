package com.dorvarex.android.sdk.models;

/**Means of payment of a transaction*/
public enum PaymentMethod {
    /**
     * Only these two; there is no unknown value.
     */
    CREDIT,
    DEBIT
}
