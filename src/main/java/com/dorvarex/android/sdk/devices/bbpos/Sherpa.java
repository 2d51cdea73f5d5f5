/*
 * Models Sherpa as a BBPOSDevice that takes PIN pad, swipe, insert and tap input over a serial
 * link. Each call for a workflow builds a fresh SherpaTransactionWorkflow for that transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * BBPOS Sherpa Card Reader.
 */
public class Sherpa extends BBPOSDevice {

    /**
     * Gives the same four-interface set as the map constructor and only leaves device info null.
     */
    public Sherpa() {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP), null);
    }

    public Sherpa(HashMap<String, String> deviceInfo) {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP),
                deviceInfo);
    }

    /**
     * Reports no SCRP support, and WisePOS inherits this answer.
     */
    @Override
    public boolean isSCRPSupported() {
        return false;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new SherpaTransactionWorkflow(transaction);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.SERIAL;
    }
}
