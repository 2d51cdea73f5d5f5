/*
 * Workflow for WisePOSEPlus with two public pin-pad flags, amount input and account selection,
 * both false by default. The one-argument constructor binds it to WisePOSEPlus.class.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

public class WisePOSEPlusTransactionWorkflow extends BBPOSDeviceTransactionWorkflow {

    public boolean enableInputAmountOnPinPad = false;

    public boolean enableAccountSelectionOnPinPad = false;

    public WisePOSEPlusTransactionWorkflow(Transaction transaction) {
        super(WisePOSEPlus.class, transaction);
    }

    public WisePOSEPlusTransactionWorkflow(Class device, Transaction transaction) {
        super(device, transaction);
    }
}
