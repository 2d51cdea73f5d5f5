/*
 * Triple-DES helpers that work on byte arrays and uppercase hex strings. Keys are first widened to
 * 24 bytes by expandKey, DesCipher.crypt does the block work, and CBC chaining with a zero IV is
 * done here. decryptHex shows the usual path: hex in, decryptCbc, hex out.
 */
package com.bbpos.bbdevice;

import java.util.Locale;

import unnamed.EncodingUtil;

final class DesHelper {
    public static final byte[] MARKER = new byte[]{-10, 65, 95, 21};

    // Turns an 8-byte hex key into 16 bytes: the key followed by its bitwise complement.
    public static String withComplement(String hexKey) {
        byte[] bytes = HexUtil.hexToBytes(hexKey);
        byte[] result = new byte[16];
        // For keys of any length other than 8 bytes, the 16-byte result stays as allocated.
        if (bytes.length == 8) {
            for (int i = 0; i < 8; i++) {
                result[i] = bytes[i];
                // XOR with -1 flips every bit, so 0x3C becomes 0xC3.
                result[i + 8] = (byte) (bytes[i] ^ -1);
            }
        }
        return HexUtil.bytesToHex(result);
    }

    public static String decryptHex(String hexData, String hexKey) {
        // When decryptCbc fails and returns null, bytesToHex turns that into an empty string.
        return bytesToHex(decryptCbc(hexToBytes(hexData), hexToBytes(hexKey)));
    }

    // Expands an 8, 16 or 24 byte key to a 24-byte triple-DES key.
    public static byte[] expandKey(byte[] key) {
        byte[] result = new byte[24];
        int i;
        if (key.length == 8) {
            // An 8-byte key is repeated three times, so triple DES gives the same result as single
            // DES with that key.
            for (i = 0; i < 8; i++) {
                result[i] = key[i];
                result[i + 8] = key[i];
                result[i + 16] = key[i];
            }
        } else if (key.length == 16) {
            // A 16-byte key K1||K2 becomes K1||K2||K1, the two-key form.
            for (i = 0; i < 8; i++) {
                result[i] = key[i];
                result[i + 8] = key[i + 8];
                result[i + 16] = key[i];
            }
        } else if (key.length == 24) {
            for (i = 0; i < 24; i++) {
                result[i] = key[i];
            }
        }
        return result;
    }

    // CBC decryption with a zero IV.
    public static byte[] decryptCbc(byte[] data, byte[] key) {
        byte[] failed = null;
        // Ciphertext must be whole 8-byte blocks; any other length returns null at once.
        if (data.length % 8 != 0) {
            return failed;
        }
        try {
            byte[] fullKey = expandKey(key);
            byte[] plain = new byte[data.length];
            // All blocks go through DesCipher.crypt with mode 1 in a single call, and the chaining
            // is undone afterwards.
            DesCipher.crypt(1, data, data.length, fullKey, plain, data.length);
            // Each plaintext block from the second on is XORed with the ciphertext block before
            // it. Block 0 is left as is because the IV is zero.
            for (int i = 8; i < data.length; i++) {
                plain[i] = (byte) (plain[i] ^ data[i - 8]);
            }
            return plain;
        } catch (Exception e) {
            return failed;
        }
    }

    public static byte[] hexToBytes(String hex) {
        // Expects an even-length hex string. With an odd length, the final substring runs past the
        // end and throws.
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length(); i += 2) {
            bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return bytes;
    }

    // CBC encryption with a zero IV.
    public static byte[] encryptCbc(byte[] data, byte[] key) {
        byte[] result = null;
        // A null key gives null. If the data length is not a multiple of 8, the loop indexes past
        // the end, and the catch also turns that into null.
        if (key != null) {
            try {
                byte[] fullKey = expandKey(key);
                byte[] cipherText = new byte[data.length];
                byte[] block = new byte[8];
                byte[] chain = new byte[8];
                for (int i = 0; i < data.length; i += 8) {
                    for (int j = 0; j < 8; j++) {
                        // Each plaintext block is XORed with the previous ciphertext block held in
                        // chain, which is zero-filled before the first block.
                        block[j] = (byte) (data[i + j] ^ chain[j]);
                    }
                    // crypt writes the encrypted block into chain, so chain is both this block's
                    // output and the next block's chaining value.
                    DesCipher.crypt(0, block, 8, fullKey, chain, 8);
                    for (int j = 0; j < 8; j++) {
                        cipherText[i + j] = chain[j];
                    }
                }
                result = cipherText;
                return result;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        int i = 0;
        // A null array gives an empty string instead of an exception.
        if (bytes == null) {
            return "";
        }
        String hex = "";
        while (i < bytes.length) {
            // Each byte is split into two nibbles. The mask after the shift handles negative
            // bytes, so -1 gives f and f.
            String half = EncodingUtil.newBuilder(hex).append(Integer.toString((bytes[i] >> 4) & 15, 16)).toString();
            hex = EncodingUtil.newBuilder(half).append(Integer.toString(bytes[i] & 15, 16)).toString();
            i++;
        }
        // Integer.toString emits lowercase digits, so the whole string is uppercased; 0x3a becomes
        // "3A".
        return hex.toUpperCase(Locale.ROOT);
    }
}
