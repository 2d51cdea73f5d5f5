/*
 * Models WisePad3 as a NomadTwo reader with PIN pad, insert and tap but no swipe, on a Bluetooth
 * link. It creates a new WisePad3TransactionWorkflow per transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

public class WisePad3 extends NomadTwo {

    /**
     * Hands the interface set to NomadTwo's constructor with null device info; WisePad3S adds
     * swipe to this same set.
     */
    public WisePad3() {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.INSERT, CardInterface.TAP), null);
    }

    public WisePad3(HashMap<String, String> deviceInfo) {
        super(EnumSet.of(CardInterface.PINPAD, CardInterface.INSERT, CardInterface.TAP), deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.BLUETOOTH;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WisePad3TransactionWorkflow(transaction);
    }
}
