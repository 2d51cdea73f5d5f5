/*
 * Workflow for the WP2 reader, tied to NomadWP2 by its one-argument constructor, with the same two
 * pad options as the Nomad One workflow.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

/**
 * Transaction workflow used by the Nomad WP2 reader.
 */
public class NomadWP2TransactionWorkflow extends BBPOSDeviceTransactionWorkflow
{
    /**
     * Both options start false and can be set on each instance.
     */
    public boolean enableInputAmountOnPinPad = false;
    public boolean enableAccountSelectionOnPinPad = false;

    public NomadWP2TransactionWorkflow(Transaction transaction) {
        super(NomadWP2.class, transaction);
    }

    public NomadWP2TransactionWorkflow(Class reader, Transaction transaction) {
        super(reader, transaction);
    }
}
