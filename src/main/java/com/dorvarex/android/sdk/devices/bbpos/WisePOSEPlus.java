/*
 * WisePOSEPlus inherits WisePOSE's swipe, insert and tap set and restates the serial link and SCRP
 * support. It supplies its own workflow class for each transaction.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.HashMap;

public class WisePOSEPlus extends WisePOSE {

    public WisePOSEPlus() {
        // The null argument resolves to WisePOSE's map constructor, so the interface set stays the
        // same.
        super(null);
    }

    public WisePOSEPlus(HashMap<String, String> deviceInfo) {
        super(deviceInfo);
    }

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
        return new WisePOSEPlusTransactionWorkflow(transaction);
    }
}
