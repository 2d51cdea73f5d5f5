package com.dorvarex.android.sdk.transactions;

import java.util.Hashtable;

/**
 * A card transaction read from the magnetic stripe
 */
public interface SwipeTransaction extends CardTransaction {
    /**
     * This interface extends CardTransaction, and EmvTransaction in turn extends it.
     */
    Hashtable<String, String> getEncryptedSwipe();
    String getTrackEncoding();
    String getTrackKsn();
    void setEncryptedSwipe(Hashtable<String, String> encryptedSwipeData);
}
