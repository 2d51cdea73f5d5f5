/*
 * Describes a Nomad reader that connects over Bluetooth, accepts PIN pad, swipe and insert, and
 * creates a NomadOneTransactionWorkflow for each transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Model object for the BBPos Nomad device.
 */
public class NomadOne extends Nomad
{
    @Override
    public CardReader.ConnectionMethod getConnectionMethod()
    {
        return ConnectionMethod.BLUETOOTH;
    }

    public NomadOne()
    {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT), null);
    }

    /**
     * The encoded transaction map goes to Nomad as given; the no-argument constructor passes null
     * in its place.
     */
    public NomadOne(HashMap<String, String> encodedTransaction)
    {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT), encodedTransaction);
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction)
    {
        return new NomadOneTransactionWorkflow(transaction);
    }

}
