package com.dorvarex.android.sdk.models;

import java.io.Serializable;

/**What the card reader's EMV kernel reported at the end of a transaction*/
public class TerminalResponse implements Serializable {
    public String status;
    /**A MeaningfulMessage, or a MeaningfulError when the reader ended the transaction with an error*/
    public Object detail;
    public boolean approved;
    /**
     * batchDataKsn is the KSN that goes with batchData.
     */
    public String batchData;
    public String batchDataKsn;
}
