/*
 * Converts between hex strings, bytes and integers for reader data. Every method is static and
 * keeps no state. The methods handle bad input differently. hexToByteList returns null for a null,
 * odd-length or non-hex string. hexToAscii and hexToBytes ignore a trailing odd digit and throw
 * NumberFormatException on a non-hex pair.
 */
package com.valnetia.roamreaderunifiedapi.utils;

import java.util.ArrayList;

/**
 * Hex conversions for reader data.
 */
public final class HexUtils {

    /**
     * Each pair of hex digits becomes one character, for example "4142" gives "AB".
     */
    public static String hexToAscii(String hex) {
        StringBuilder sb = new StringBuilder();
        // The condition i + 1 < length stops before a lone last digit, so "414" gives "A".
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Odd lengths round down, so "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt returns 0 to 255, and the cast wraps values above 127, so "FF" gives -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Big-endian and unsigned, so {0x00, 0xC8} gives 200.
     */
    public static int toInt(byte[] data) {
        int value = 0;
        for (byte b : data) {
            // Masking with 0xFF keeps each byte unsigned. Only the last four bytes survive the
            // shifts, so {0x01, 0, 0, 0, 0x05} gives 5. An empty array gives 0, and a first byte
            // of 0x80 or more among four gives a negative int.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static String bytesToString(byte[] data) {
        // Both null and empty input give null, not "".
        if (data != null && data.length > 0) {
            // Decodes with the platform default charset.
            return new String(data, 0, data.length);
        }
        return null;
    }

    public static ArrayList hexToByteList(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            return null;
        }
        ArrayList result = new ArrayList();
        for (int i = 0, length = hex.length() / 2; i < length; ++i) {
            char c0 = hex.charAt(i * 2);
            char c1 = hex.charAt(i * 2 + 1);
            byte b0 = hexCharToNibble(c0);
            byte b1 = hexCharToNibble(c1);
            // hexCharToNibble returns -1 for a non-hex character, so one bad character makes the
            // whole result null.
            if (b0 < 0 || b1 < 0) {
                return null;
            }
            // The high nibble shifted left plus the low nibble can reach 255, which wraps on the
            // cast, so "F0" gives -16.
            byte b = (byte) ((b0 << 4) + b1);
            result.add(b);
        }
        return result;
    }

    public static byte hexCharToNibble(char c) {
        byte b;
        if (c >= '0' && c <= '9') {
            b = (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            b = (byte) (c - 'a' + 10);
        } else if (c >= 'A' && c <= 'F') {
            b = (byte) (c - 'A' + 10);
        } else {
            // Valid nibbles are 0 to 15, so -1 cannot be confused with a digit.
            b = -1;
        }
        return b;
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder ret = new StringBuilder();
        try {
            for (byte b : data) {
                // The mask stops sign extension, so the byte -1 prints as "ff" instead of
                // "ffffffff".
                int v = b & 0xff;
                String s = Integer.toHexString(v);
                if (s.length() < 2) {
                    s = "0" + s;
                }
                ret.append(s);
            }
            // The output always has an even length, and hexToBytes reads it back to the same
            // bytes.
            return ret.toString().toUpperCase();
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
        return "";
    }

    /**
     * Strips leading and trailing zero bytes; returns null for an empty or all-zero array.
     */
    public static byte[] trimZeroBytes(byte[] data) {
        // Null input is not checked and throws NullPointerException; an empty array returns null.
        if (data.length > 0) {
            int leadingZeroBytesCount = 0;
            int trailingZeroBytesCount = 0;
            int length = data.length;

            // find trailing zeros
            int lastIndex = length - 1;
            for (int i = lastIndex; i >= 0; i--) {
                if (data[i] == 0)
                    trailingZeroBytesCount += 1;
                else
                    break;
            }

            // find leading zeros
            for (int i = 0; i <= lastIndex; i++) {
                if (data[i] == 0)
                    leadingZeroBytesCount += 1;
                else
                    break;
            }

            int lastNonZeroIndex = lastIndex - trailingZeroBytesCount;

            // In an all-zero array the trailing count equals the length, so lastNonZeroIndex is -1
            // and the leading count exceeds lastIndex.
            if (lastNonZeroIndex < 0 && leadingZeroBytesCount > lastIndex) {
                data = null;
            } else {
                if (lastNonZeroIndex >= 0) {
                    lastIndex = lastNonZeroIndex;
                }

                if (leadingZeroBytesCount > lastIndex) {
                    leadingZeroBytesCount = 0;
                }

                // For {0, 0, 5, 7, 0}: trailing is 1, leading is 2 and lastIndex is 3, so
                // newLength = 3 - 2 + 1 = 2, giving {5, 7}.
                int newLength = lastIndex - leadingZeroBytesCount + 1;
                byte[] tmData = new byte[newLength];
                // Copies into a new array, so the caller's array is left unchanged.
                System.arraycopy(data, leadingZeroBytesCount, tmData, 0, newLength);
                data = tmData;
            }
        } else {
            data = null;
        }

        return data;
    }
}
