package com.dorvarex.android.sdk.models;

/**The fields of a cheque's MICR line*/
public class MICR {
    public String transit;
    public String onUs;
    public String auxOnUs;
    public String accountNumber;
    public String serialNumber;
    /**
     * Kept as the raw string read from the line.
     */
    public String amount;
}
