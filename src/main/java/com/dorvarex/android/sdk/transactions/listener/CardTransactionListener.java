package com.dorvarex.android.sdk.transactions.listener;

import com.dorvarex.android.sdk.MeaningfulMessage;

/**Receives the outcome of a card transaction and the reader's events on the way*/
public interface CardTransactionListener extends TransactionListener {
    /**
     * Reader events come here. The outcome still arrives through onTransactionCompleted or
     * onTransactionFailed.
     */
    void onCardReaderEvent(MeaningfulMessage message);
}
