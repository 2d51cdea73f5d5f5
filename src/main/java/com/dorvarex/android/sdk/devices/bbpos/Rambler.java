/*
 * Describes a swipe-only reader that can hold a track KSN, takes its display name from
 * BBPOSDevice's lookup keyed by class, and creates a RamblerTransactionWorkflow for each
 * transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;

/**
 * Model object for the BBPos Rambler card reader device.
 */
public class Rambler extends CardReader
{
	public Rambler(String ksn)
	{
		super(EnumSet.of(CardInterface.SWIPE));
        this.trackKsn = ksn;
	}
	
    @Override
    public String getModelDisplayName()
    {
        // The lookup uses the runtime class, so a subclass with no entry of its own shows
        // "Unknown" rather than the Rambler name.
        if (BBPOSDevice.modelNamesFromClass.containsKey(this.getClass()))
        {
            return BBPOSDevice.modelNamesFromClass.get(this.getClass());
        }
        else
        {
            return "Unknown";
        }
    }

    public Rambler()
    {
        super(EnumSet.of(CardInterface.SWIPE));
    }

    @Override
    public RamblerTransactionWorkflow getTransactionWorkflow(Transaction transaction)
    {
        return new RamblerTransactionWorkflow(transaction);
    }
}
