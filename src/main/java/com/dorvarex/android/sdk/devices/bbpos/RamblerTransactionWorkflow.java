/*
 * Binds the base transaction workflow to the Rambler device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class RamblerTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public RamblerTransactionWorkflow(Transaction transaction) {
        super(Rambler.class, transaction);
    }
}
