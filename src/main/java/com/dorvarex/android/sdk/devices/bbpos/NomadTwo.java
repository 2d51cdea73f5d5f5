/*
 * Describes a Bluetooth Nomad reader with PIN pad, swipe and insert. It allows account selection
 * and creates a NomadOneTransactionWorkflow for each transaction.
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
public class NomadTwo extends Nomad
{
    @Override
    public CardReader.ConnectionMethod getConnectionMethod()
    {
        return ConnectionMethod.BLUETOOTH;
    }

    public NomadTwo()
    {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT), null);
    }

    public NomadTwo(HashMap<String, String> encodedTransaction)
    {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT), encodedTransaction);
    }

    /**
     * Lets a subclass supply its own interface set. NomadWP2 uses it to add TAP and still inherits
     * this class's account selection answer.
     */
    public NomadTwo(EnumSet<CardInterface> cardInterfaces, HashMap<String, String> encodedTransaction)
    {
        super(cardInterfaces, encodedTransaction);
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction)
    {
        return new NomadOneTransactionWorkflow(transaction);
    }

    /**
     * This reader supports account selection
     * @return true
     */
    @Override
    public boolean isAccountSelectionAllowed()
    {
        return true;
    }
}
