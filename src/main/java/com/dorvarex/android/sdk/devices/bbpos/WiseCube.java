/*
 * Models WiseCube as a BBPOSDevice that accepts only tap and insert, with no swipe or PIN pad,
 * over Bluetooth. It creates a new WiseCubeTransactionWorkflow per transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

public class WiseCube extends BBPOSDevice {

    /**
     * Matches the map constructor's two-interface set but leaves device info null.
     */
    public WiseCube() {
        super(EnumSet.of(CardInterface.TAP, CardInterface.INSERT), null);
    }

    public WiseCube(HashMap<String, String> deviceInfo) {
        super(EnumSet.of(CardInterface.TAP, CardInterface.INSERT), deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.BLUETOOTH;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WiseCubeTransactionWorkflow(transaction);
    }
}
