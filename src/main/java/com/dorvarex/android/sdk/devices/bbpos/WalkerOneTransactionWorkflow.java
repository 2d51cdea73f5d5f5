/*
 * Binds the base transaction workflow to the WalkerOne device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WalkerOneTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public WalkerOneTransactionWorkflow(Transaction transaction) {
        super(WalkerOne.class, transaction);
    }
}
