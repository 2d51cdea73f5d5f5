/*
 * Declares what an EMV card transaction adds to a swipe transaction: offline and online EMV
 * payloads, the terminal's response, track-2 equivalent data, a switch to swipe fallback and a way
 * to choose the card application.
 */
package com.dorvarex.android.sdk.transactions;

import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.models.EmvTransactionMode;
import com.dorvarex.android.sdk.models.TerminalResponse;

import java.util.ArrayList;

/**
 * A card transaction run by the reader's EMV kernel (chip or contactless)
 */
public interface EmvTransaction extends SwipeTransaction {
    void applyTerminalResponse(TerminalResponse terminalResponse);
    EmvTransactionMode getEmvTransactionMode();
    String getOfflineTransactionEmvPayload();
    String getOnlineTransactionEmvPayload();
    TerminalResponse getTerminalResponse();
    String getTrack2EquivalentData();
    boolean isFallbackEngaged();
    /**
     * Pairs with isFallbackEngaged, which reports whether this switch has happened.
     */
    void fallbackToSwipe();
    void setOfflineTransactionEmvPayload(String offlineTransactionEmvPayload);
    /**
     * The listener gets the list of application names and a callback that takes the chosen name.
     */
    void setOnSelectApplicationRequiredListener(GenericEventListenerWithTwoParams<ArrayList<String>, GenericEventListenerWithParam<String>> onSelectApplicationRequired);
    void setOnlineTransactionEmvPayload(String onlineTransactionEmvPayload);
    void setSelectedApplication(String selectedApplicationName);
}
