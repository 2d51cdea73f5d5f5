/*
 * Models WalkerC2X as a Walker reader with swipe, insert and tap input over the audio link, and
 * creates a new WalkerC2XTransactionWorkflow per transaction. WalkerC2XBT and WalkerC3XBT subclass
 * it and change the link and the workflow.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

public class WalkerC2X extends Walker {

    /**
     * Gives the same interface set as the map constructor, with null device info.
     */
    public WalkerC2X() {
        super(EnumSet.of(CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP), null);
    }

    public WalkerC2X(HashMap<String, String> deviceInfo) {
        super(EnumSet.of(CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP), deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.AUDIO;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WalkerC2XTransactionWorkflow(transaction);
    }
}
