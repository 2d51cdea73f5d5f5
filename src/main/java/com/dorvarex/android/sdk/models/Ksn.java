package com.dorvarex.android.sdk.models;

import android.text.TextUtils;

import java.math.BigInteger;

/**A DUKPT key serial number: key set and device identifier followed by a 21-bit transaction counter*/
public class Ksn {
    private final String ksn;

    private Ksn(String ksn) {
        this.ksn = ksn;
    }

    /**Never returns null; a null or empty string gives a Ksn without identifier*/
    public static Ksn parse(String ksn) {
        return new Ksn(ksn);
    }

    /**The KSN with its transaction counter cleared, which stays the same for one device*/
    public String getKeyIdentifier() {
        if (TextUtils.isEmpty(ksn)) {
            return null;
        }
        try {
            // Clears the low 21 counter bits. For example, a KSN ending E00012 ends E00000.
            BigInteger value = new BigInteger(ksn, 16).shiftRight(21).shiftLeft(21);
            String hex = value.toString(16).toUpperCase();
            // Puts back the leading zeros that BigInteger drops, so the result has the KSN's
            // length.
            while (hex.length() < ksn.length()) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NumberFormatException e) {
            // A KSN that is not hex is returned as it is.
            return ksn;
        }
    }
}
