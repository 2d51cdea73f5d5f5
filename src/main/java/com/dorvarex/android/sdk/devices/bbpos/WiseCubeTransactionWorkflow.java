/*
 * Binds the base transaction workflow to the WiseCube device class for the given transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WiseCubeTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {
    public WiseCubeTransactionWorkflow(Transaction transaction) {
        super(WiseCube.class, transaction);
    }
}
