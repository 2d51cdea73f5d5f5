/*
 * Binds the base transaction workflow to the WalkerC3XBT device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WalkerC3XBTTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public WalkerC3XBTTransactionWorkflow(Transaction transaction) {
        super(WalkerC3XBT.class, transaction);
    }
}
