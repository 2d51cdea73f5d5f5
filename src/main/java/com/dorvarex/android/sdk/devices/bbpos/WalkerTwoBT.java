/*
 * Bluetooth WalkerTwo that inherits the swipe and insert set from WalkerOne. It reports a
 * Bluetooth link and builds a WalkerTwoBTTransactionWorkflow for each transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.HashMap;

public class WalkerTwoBT extends WalkerTwo {
    public WalkerTwoBT() {
        super();
    }

    public WalkerTwoBT(HashMap<String, String> deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.BLUETOOTH;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WalkerTwoBTTransactionWorkflow(transaction);
    }

    /**
     * A no-op on this Bluetooth class; the call returns without any reader action.
     */
    public void enterStandbyMode() {
        //Not Used on BT
    }
}
