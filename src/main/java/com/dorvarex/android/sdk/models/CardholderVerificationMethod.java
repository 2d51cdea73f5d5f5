package com.dorvarex.android.sdk.models;

/**How the cardholder was verified*/
public enum CardholderVerificationMethod {
    UNKNOWN,
    PIN,
    SIGNATURE;

    /**Outcome detail, e.g. of the PIN entry*/
    public String detail;

    /**
     * Reads the CVM Results (tag 9F34): the low six bits of its first byte name the method.
     */
    public static CardholderVerificationMethod fromTag9f34(String value) {
        // A value with fewer than two hex digits cannot hold the first byte.
        if (value == null || value.length() < 2) {
            return UNKNOWN;
        }
        int code;
        try {
            // Only the first byte counts, and 0x3F drops its top two bits. For example, "42" gives
            // 0x02, which is PIN.
            code = Integer.parseInt(value.substring(0, 2), 16) & 0x3F;
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
        switch (code) {
            case 0x01:
            case 0x02:
            case 0x04:
                return PIN;
            case 0x03:
            case 0x05:
            case 0x1E:
                return SIGNATURE;
            default:
                return UNKNOWN;
        }
    }
}
