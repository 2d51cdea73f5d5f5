/*
 * Binds the base transaction workflow to the WalkerTwo device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WalkerTwoTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public WalkerTwoTransactionWorkflow(Transaction transaction) {
        super(WalkerTwo.class, transaction);
    }
}
