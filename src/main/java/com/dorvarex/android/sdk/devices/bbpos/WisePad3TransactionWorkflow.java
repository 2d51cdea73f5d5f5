/*
 * Workflow for WisePad3 with account selection on and amount input off by default, the same
 * defaults as the WisePad3S workflow.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WisePad3TransactionWorkflow extends BBPOSDeviceTransactionWorkflow {

    public boolean enableInputAmountOnPinPad = false;

    public boolean enableAccountSelectionOnPinPad = true;

    public WisePad3TransactionWorkflow(Transaction transaction) {
        super(WisePad3.class, transaction);
    }

    /**
     * Binds the workflow to the given device class instead of WisePad3.
     */
    public WisePad3TransactionWorkflow(Class device, Transaction transaction) {
        super(device, transaction);
    }
}
