/*
 * Workflow for Nomad readers that adds two pad options on top of the shared
 * BBPOSDeviceTransactionWorkflow behaviour.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

/**
 * Transaction workflow used by the Nomad One and Nomad Two readers.
 */
public class NomadOneTransactionWorkflow extends BBPOSDeviceTransactionWorkflow
{
    /**
     * Both pad options are public and start false, so callers turn them on per instance.
     */
    public boolean enableInputAmountOnPinPad = false;
    public boolean enableAccountSelectionOnPinPad = false;

    public NomadOneTransactionWorkflow(Transaction transaction) {
        super(NomadTwo.class, transaction);
    }

    public NomadOneTransactionWorkflow(Class reader, Transaction transaction) {
        super(reader, transaction);
    }
}
