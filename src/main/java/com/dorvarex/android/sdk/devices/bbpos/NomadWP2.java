/*
 * Describes a Bluetooth Nomad reader that adds TAP to PIN pad, swipe and insert. It inherits
 * account selection from NomadTwo and creates its own NomadWP2TransactionWorkflow.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Model object for the BBPos Nomad device.
 *
 * Adds support for Tap.
 */
public class NomadWP2 extends NomadTwo
{
    @Override
    public CardReader.ConnectionMethod getConnectionMethod()
    {
        return ConnectionMethod.BLUETOOTH;
    }

    public NomadWP2()
    {
        // Both constructors pass an explicit set through NomadTwo's two-argument constructor, so
        // this four-interface set replaces NomadTwo's default.
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP), null);
    }

    public NomadWP2(HashMap<String, String> encodedTransaction)
    {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP), encodedTransaction);
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction)
    {
        return new NomadWP2TransactionWorkflow(transaction);
    }
}
