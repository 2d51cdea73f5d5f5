/*
 * Models WisePOSE as a BBPOSDevice with swipe, insert and tap input on a serial link. It reports
 * SCRP support and creates a new WisePOSETransactionWorkflow per transaction, and WisePOSEPlus
 * extends it.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.EnumSet;
import java.util.HashMap;

public class WisePOSE extends BBPOSDevice {

    /**
     * Gives the same three interfaces as the map constructor, with no device info.
     */
    public WisePOSE() {
        super(EnumSet.of(CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP), null);
    }

    public WisePOSE(HashMap<String, String> deviceInfo) {
        super(EnumSet.of(CardInterface.SWIPE, CardInterface.INSERT, CardInterface.TAP), deviceInfo);
    }

    /**
     * Returns true here, unlike Sherpa and WisePOS, which both answer false.
     */
    @Override
    public boolean isSCRPSupported() {
        return true;
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.SERIAL;
    }

    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new WisePOSETransactionWorkflow(transaction);
    }
}
