/*
 * Binds the base transaction workflow to the WalkerTwoBT device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WalkerTwoBTTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public WalkerTwoBTTransactionWorkflow(Transaction transaction) {
        super(WalkerTwoBT.class, transaction);
    }
}
