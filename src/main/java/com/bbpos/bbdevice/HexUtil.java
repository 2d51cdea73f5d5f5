package com.bbpos.bbdevice;

/**
 * Hex text to bytes and back; hex digits are written upper case.
 */
final class HexUtil {
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * True when the text holds hex digits only, in either case, and at least one.
     */
    public static boolean isHexString(String text) {
        return text != null && text.matches("[0-9A-Fa-f]+");
    }

    /**
     * Two hex digits per byte; a trailing odd digit is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        // Odd length rounds down: "ABC" gives one byte, 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A non-hex digit makes parseInt throw; values above 127 wrap to negative bytes, so
            // "FF" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension, so byte -1 becomes 255 and is written "FF".
            int value = bytes[i] & 0xFF;
            chars[i * 2] = HEX_CHARS[value >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[value & 0x0F];
        }
        return new String(chars);
    }
}
