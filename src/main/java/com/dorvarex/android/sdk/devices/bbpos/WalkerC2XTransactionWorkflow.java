/*
 * Binds the base transaction workflow to the WalkerC2X device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WalkerC2XTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public WalkerC2XTransactionWorkflow(Transaction transaction) {
        super(WalkerC2X.class, transaction);
    }
}
