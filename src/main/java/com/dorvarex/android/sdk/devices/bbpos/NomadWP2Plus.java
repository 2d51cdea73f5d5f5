package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.HashMap;

/**
 * Model object for the BBPos Nomad WP2 Plus device (product id WPP21).
 */
public class NomadWP2Plus extends NomadWP2
{
    public NomadWP2Plus()
    {
        super();
    }

    public NomadWP2Plus(HashMap<String, String> deviceInfo)
    {
        super(deviceInfo);
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction)
    {
        // Shares NomadWP2TransactionWorkflow, and the class argument is the only thing this
        // override supplies.
        return new NomadWP2TransactionWorkflow(NomadWP2Plus.class, transaction);
    }
}
