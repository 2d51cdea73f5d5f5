package com.dorvarex.android.sdk.transactions.listener;

import com.dorvarex.android.sdk.MeaningfulError;

/**Receives the outcome of a transaction*/
public interface TransactionListener {
    void onTransactionCompleted();

    /**
     * The failure arrives as a MeaningfulError, not as a thrown exception.
     */
    void onTransactionFailed(MeaningfulError error);
}
