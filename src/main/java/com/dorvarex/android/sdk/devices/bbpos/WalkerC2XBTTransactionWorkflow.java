/*
 * Binds the base transaction workflow to the WalkerC2XBT device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WalkerC2XBTTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public WalkerC2XBTTransactionWorkflow(Transaction transaction) {
        super(WalkerC2XBT.class, transaction);
    }
}
