/*
 * Hashes strings as UTF-8 into hex digests; the methods differ in letter case and failure result.
 * MD5 gives lowercase hex or null, generateSha256 gives lowercase hex or an empty string, and
 * getSha256HashInHex gives uppercase via ByteArrayTools, returns null for empty input, and logs
 * then throws on failure.
 */
package com.dorvarex.android.sdk.util;

import android.text.TextUtils;

import com.dorvarex.android.sdk.LogStream;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Simple crypto helper class
 */
public class CryptoUtility {

    public static String generateMD5(String seed) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hashBytes = md.digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for(byte b : hashBytes)
                sb.append(Integer.toHexString(0x100 | b&0xFF).substring(1, 3));
            return sb.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    public static String generateSha256(String seed) {
        try {
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(seed.getBytes("UTF-8"));
            byte[] hashBytes = md.digest();
            for (byte b : hashBytes){
                // Adding 0x100 pads the same way: 0x0A gives 0x10A, written "10a", and
                // substring(1) keeps "0a".
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getSha256HashInHex(String data) {
        try {
            if (TextUtils.isEmpty(data))
                return null;

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            byte[] buffer = data.getBytes("UTF-8");
            byte[] hash = md.digest(buffer);
            String hexString = ByteArrayTools.byteArrayToHexString(hash);

            return hexString;
        } catch (Exception ex) {
            // Failures are logged under this context name and rethrown unchecked, while the other
            // two methods return a value instead.
            LogStream.withContext("CryptoUtility.getSha256Hash").exception(ex);
            //un-recoverable exception
            throw new RuntimeException(ex);
        }
    }

}
