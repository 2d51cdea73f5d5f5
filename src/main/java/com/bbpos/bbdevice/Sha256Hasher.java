/*
 * Converts a hex string to bytes, hashes them with SHA-256, and returns the 32-byte digest as hex.
 * It returns an empty string only if the platform has no SHA-256 provider.
 */
package com.bbpos.bbdevice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Sha256Hasher {
    public static String sha256Hex(String hexInput) {
        String result = "";
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] bytes = HexUtil.hexToBytes(hexInput);
            byte[] hashed = sha.digest(bytes);
            result = HexUtil.bytesToHex(hashed);
        } catch (NoSuchAlgorithmException e) {
            // fall through
        }
        return result;
    }
}
