/*
 * Bluetooth form of WalkerC2X that keeps the parent's swipe, insert and tap set. It reports a
 * Bluetooth link and supplies its own workflow class for each transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.HashMap;

public class WalkerC2XBT extends WalkerC2X {

    public WalkerC2XBT() {
        super();
    }

    public WalkerC2XBT(HashMap<String, String> deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.BLUETOOTH;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WalkerC2XBTTransactionWorkflow(transaction);
    }

    /**
     * The body is empty, so a call returns at once without touching the reader.
     */
    public void enterStandbyMode() {
        //Not Used on BT
    }
}
