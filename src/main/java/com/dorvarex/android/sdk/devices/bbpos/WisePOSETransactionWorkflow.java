/*
 * Workflow for WisePOSE carrying two public pin-pad flags, amount input and account selection,
 * both false until a caller sets them.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WisePOSETransactionWorkflow extends BBPOSDeviceTransactionWorkflow {

    public boolean enableInputAmountOnPinPad = false;

    public boolean enableAccountSelectionOnPinPad = false;

    public WisePOSETransactionWorkflow(Transaction transaction) {
        super(WisePOSE.class, transaction);
    }

    /**
     * Ties the workflow to a caller-chosen device class instead of WisePOSE.
     */
    public WisePOSETransactionWorkflow(Class device, Transaction transaction) {
        super(device, transaction);
    }
}
