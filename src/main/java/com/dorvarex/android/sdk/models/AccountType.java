package com.dorvarex.android.sdk.models;

/**Account a debit card is charged to*/
public enum AccountType {
    /**
     * UNSPECIFIED means no account was given, which is not the same as OTHER.
     */
    UNSPECIFIED,
    CHECKING,
    SAVINGS,
    OTHER
}
