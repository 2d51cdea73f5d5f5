/*
 * Transaction workflow for Sherpa with two public pin-pad flags, both false by default, which
 * callers can set directly on each instance.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class SherpaTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {

    public boolean enableInputAmountOnPinPad = false;

    public boolean enableAccountSelectionOnPinPad = false;

    public SherpaTransactionWorkflow(Transaction transaction) {
        super(Sherpa.class, transaction);
    }

    /**
     * Binds the workflow to a caller-chosen device class instead of Sherpa.
     */
    public SherpaTransactionWorkflow(Class device, Transaction transaction) {
        super(device, transaction);
    }
}
