package com.dorvarex.android.sdk.util;

/**Base64 text of bytes*/
public class Base64 {
    /**Standard alphabet with padding, on one line*/
    public static String encodeBytes(byte[] source) {
        // java.util.Base64 needs API level 26 on Android, and a null source throws.
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
