/*
 * Workflow for WisePad3S whose account selection flag starts true and whose amount input flag
 * starts false. Both flags are public and can be changed on each instance.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WisePad3STransactionWorkflow extends BBPOSDeviceTransactionWorkflow {

    public boolean enableInputAmountOnPinPad = false;

    public boolean enableAccountSelectionOnPinPad = true;

    public WisePad3STransactionWorkflow(Transaction transaction) {
        super(WisePad3S.class, transaction);
    }

    public WisePad3STransactionWorkflow(Class device, Transaction transaction) {
        super(device, transaction);
    }
}
