/*
 * WisePOS builds on Sherpa, so it inherits the four-interface set and the false SCRP answer, and
 * it uses a serial link.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.transactions.Transaction;

import java.util.HashMap;

public class WisePOS extends Sherpa {

    public WisePOS() {
        // The null argument resolves to Sherpa's map constructor, which gives the same interfaces
        // as Sherpa().
        super(null);
    }

    public WisePOS(HashMap<String, String> deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public CardReader.ConnectionMethod getConnectionMethod() {
        return CardReader.ConnectionMethod.SERIAL;
    }

    /**
     * Reuses SherpaTransactionWorkflow, whose one-argument constructor ties the workflow to
     * Sherpa.class rather than WisePOS.
     */
    @Override
    public BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction) {
        return new SherpaTransactionWorkflow(transaction);
    }
}
