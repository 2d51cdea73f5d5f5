/*
 * WisePad3S is a NomadTwo on Bluetooth like WisePad3 but also takes swipe, so it accepts PIN pad,
 * insert, tap and swipe.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

public class WisePad3S extends NomadTwo {

    /**
     * Both constructors pass the four-interface set, and this one leaves device info null.
     */
    public WisePad3S() {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.INSERT, CardInterface.TAP, CardInterface.SWIPE), null);
    }

    public WisePad3S(HashMap<String, String> deviceInfo) {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.INSERT, CardInterface.TAP, CardInterface.SWIPE), deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.BLUETOOTH;
    }

    /**
     * Each call returns a new workflow, so flag changes made on one do not carry over to the next
     * transaction.
     */
    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WisePad3STransactionWorkflow(transaction);
    }
}
