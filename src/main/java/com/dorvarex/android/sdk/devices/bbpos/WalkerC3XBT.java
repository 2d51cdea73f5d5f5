/*
 * WalkerC3XBT reader built on WalkerC2X. It inherits the swipe, insert and tap set, reports a
 * Bluetooth link and creates a new WalkerC3XBTTransactionWorkflow per transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.HashMap;

public class WalkerC3XBT extends WalkerC2X {

    public WalkerC3XBT() {
        super();
    }

    public WalkerC3XBT(HashMap<String, String> deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.BLUETOOTH;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WalkerC3XBTTransactionWorkflow(transaction);
    }

    /**
     * Does nothing when called, and no standby request is sent.
     */
    public void enterStandbyMode() {
        //Not Used on BT
    }
}
