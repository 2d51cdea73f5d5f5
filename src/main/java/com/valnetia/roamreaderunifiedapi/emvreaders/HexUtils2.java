package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.ArrayList;

final class HexUtils2 {

    /**
     * Decodes with the platform default charset. Returns null for null or empty input.
     */
    public static String bytesToString(byte[] data) {
        if (data != null && data.length > 0) {
            return new String(data, 0, data.length);
        }
        return null;
    }

    /**
     * Returns a raw list of Byte, or null for null input, an odd length, or any non-hex character.
     * For example, "0aFF" gives [10, -1].
     */
    public static ArrayList hexToBytes(String hex) {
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
            if (b0 < 0 || b1 < 0) {
                return null;
            }
            byte b = (byte) ((b0 << 4) + b1);
            result.add(b);
        }
        return result;
    }

    /**
     * Accepts both upper and lower case. Returns -1 for a non-hex character, which callers check
     * for.
     */
    public static byte hexCharToNibble(char c) {
        byte b;
        if (c >= '0' && c <= '9') {
            b = (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            b = (byte) (c - 'a' + 10);
        } else if (c >= 'A' && c <= 'F') {
            b = (byte) (c - 'A' + 10);
        } else {
            b = -1;
        }
        return b;
    }

    /**
     * Writes two uppercase digits per byte. For example, {0x0A, (byte) 0xFF} gives "0AFF". A null
     * array is caught and yields "".
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder ret = new StringBuilder();
        try {
            for (byte b : data) {
                int v = b & 0xff;
                String s = Integer.toHexString(v);
                if (s.length() < 2) {
                    s = "0" + s;
                }
                ret.append(s);
            }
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
        // A null array throws NullPointerException here instead of returning null.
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

            // Both counts spanning the whole array means every byte is zero.
            if (lastNonZeroIndex < 0 && leadingZeroBytesCount > lastIndex) {
                data = null;
            } else {
                if (lastNonZeroIndex >= 0) {
                    lastIndex = lastNonZeroIndex;
                }

                if (leadingZeroBytesCount > lastIndex) {
                    leadingZeroBytesCount = 0;
                }

                // For example, {0,5,0,7,0,0} keeps indexes 1 to 3, giving {5,0,7}.
                int newLength = lastIndex - leadingZeroBytesCount + 1;
                byte[] tmData = new byte[newLength];
                System.arraycopy(data, leadingZeroBytesCount, tmData, 0, newLength);
                data = tmData;
            }
        } else {
            data = null;
        }

        return data;
    }
}
