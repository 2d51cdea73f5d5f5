/*
 * Hex helpers that turn byte arrays into uppercase hex and back, and strings into hex and back
 * with one code value per character; hexToByteArray also backs BitmaskTools.
 */
package com.dorvarex.android.sdk.util;

import java.io.ByteArrayOutputStream;

public class ByteArrayTools  {

    public static String byteArrayToHexString(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints "FF"
            // instead of giving a negative table index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Converts hexidecimal string to byte array
     *
     * @param hexString the hex string
     * @return the byte array
     */
    static public byte[] hexToByteArray(String hexString) {

        if (hexString == null) {
            hexString = new String();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // two digits for a single hex-representation byte (00-FF)
        // "12FF" => [ 0x12, 0xFF ]
        int i = 0;
        // Stopping at length - 1 drops an odd trailing digit, so "ABC" gives [0xAB]; null input
        // gives an empty array.
        while (i < (hexString.length()-1)) {
            baos.write(Integer.parseInt(hexString.substring(i, i+2), 16));
            i+=2;
        }

        byte[] result = baos.toByteArray();

        return result;
    }

    public static String hexToString(String hexString) {
        StringBuilder output = new StringBuilder();
        int i = 0;

        while (i < hexString.length()) {
            String str = hexString.substring(i, i+2);
            // Each pair becomes one char with code 0-255, so "4142" gives "AB"; an odd length
            // throws on the last substring.
            output.append((char) Integer.parseInt(str, 16));
            i+=2;
        }
        return output.toString();
    }

    public static String stringToHex(String input) {
        char[] chars = input.toCharArray();
        StringBuffer hex = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {
            // Digits are lowercase and not zero-padded, so '\n' gives "a"; hexToString reverses
            // the output only when every char lies in 0x10-0xFF.
            hex.append(Integer.toHexString(chars[i]));
        }
        return hex.toString();
    }
}
