/*
 * WalkerTwo reuses WalkerOne's swipe and insert set and its audio link, and differs only in the
 * workflow class it creates.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.HashMap;

public class WalkerTwo extends WalkerOne {
    public WalkerTwo() {
        super();
    }

    public WalkerTwo(HashMap<String, String> deviceInfo) {
        super(deviceInfo);
    }

    /**
     * Restates the inherited audio link; WalkerTwoBT overrides it with Bluetooth.
     */
    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.AUDIO;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WalkerTwoTransactionWorkflow(transaction);
    }
}
