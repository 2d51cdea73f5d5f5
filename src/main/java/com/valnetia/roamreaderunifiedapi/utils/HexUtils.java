package com.valnetia.roamreaderunifiedapi.utils;

/**
 * Hex conversions for reader data.
 */
public final class HexUtils {

    /**
     * Each pair of hex digits becomes one character, for example "4142" gives "AB".
     */
    public static String hexToAscii(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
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
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
