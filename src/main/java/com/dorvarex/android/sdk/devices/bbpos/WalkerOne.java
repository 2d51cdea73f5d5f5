/*
 * Models WalkerOne as an audio-link Walker reader limited to swipe and insert, with no tap. It
 * returns a new WalkerOneTransactionWorkflow per transaction, and WalkerTwo inherits this
 * two-entry interface set.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

public class WalkerOne extends Walker {
    /**
     * Both constructors pass the two-entry set, and this one leaves device info null.
     */
    public WalkerOne() {
        super(EnumSet.of(CardInterface.SWIPE, CardInterface.INSERT), null);
    }

    public WalkerOne(HashMap<String, String> deviceInfo) {
        super(EnumSet.of(CardInterface.SWIPE, CardInterface.INSERT), deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.AUDIO;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WalkerOneTransactionWorkflow(transaction);
    }
}
