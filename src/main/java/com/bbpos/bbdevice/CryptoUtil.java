/*
 * Hex and DES helpers: converts between byte arrays and hex text, widens 8- or 16-byte keys to 24
 * bytes for DesCipher, and encrypts 8-byte-aligned data with a chaining step for the MAC.
 */
package com.bbpos.bbdevice;

import java.util.Locale;

final class CryptoUtil {
    public static final byte[] DEFAULT_KEY = {92, -85, 108, -99, 49, 126, 91, -20};

    /**
     * Reads two hex digits per byte, so "0A1F" gives {10, 31}; an odd-length string throws on its
     * last substring.
     */
    public static byte[] hexToBytes(String s) {
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i += 2) {
            result[i / 2] = (byte) Integer.parseInt(s.substring(i, i + 2), 16);
        }
        return result;
    }

    /**
     * An 8-byte key K repeats as KKK, a 16-byte key K1K2 becomes K1K2K1, and 24 bytes copy as is;
     * any other length leaves the 24-byte result unfilled.
     */
    public static byte[] expandKey(byte[] key) {
        byte[] result = new byte[24];
        if (key.length == 8) {
            for (int i = 0; i < 8; i++) {
                result[i] = key[i];
                result[i + 8] = key[i];
                result[i + 16] = key[i];
            }
        } else if (key.length == 16) {
            for (int i = 0; i < 8; i++) {
                result[i] = key[i];
                result[i + 8] = key[i + 8];
                result[i + 16] = key[i];
            }
        } else if (key.length == 24) {
            for (int i = 0; i < 24; i++) {
                result[i] = key[i];
            }
        }
        return result;
    }

    public static byte[] computeMac(byte[] data, byte[] key) {
        if (data.length % 8 != 0) {
            return null;
        }
        try {
            byte[] expanded = expandKey(key);
            byte[] mac = new byte[data.length];
            DesCipher.crypt(1, data, data.length, expanded, mac, mac.length);
            // From the second 8-byte block on, each encrypted byte is XORed with the input byte
            // one block earlier.
            for (int i = 8; i < mac.length; i++) {
                mac[i] = (byte) (mac[i] ^ data[i - 8]);
            }
            return mac;
        } catch (Exception e) {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        String s = "";
        for (int i = 0; i < bytes.length; i++) {
            // High nibble then low nibble, so {-1, 10} becomes "ff0a" and, after upper-casing,
            // "FF0A".
            s = s + Integer.toString((bytes[i] >> 4) & 15, 16);
            s = s + Integer.toString(bytes[i] & 15, 16);
        }
        return s.toUpperCase(Locale.ROOT);
    }
}
