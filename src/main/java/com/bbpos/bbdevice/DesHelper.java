package com.bbpos.bbdevice;

import java.util.Locale;

import unnamed.EncodingUtil;

final class DesHelper {
    public static final byte[] MARKER = new byte[]{(byte) -10, (byte) 65, (byte) 95, (byte) 21};

    // Turns an 8-byte hex key into 16 bytes: the key followed by its bitwise complement.
    public static String withComplement(String str) {
        byte[] bytes = HexUtil.hexToBytes(str);
        byte[] bArr = new byte[16];
        if (bytes.length == 8) {
            for (int i = 0; i < 8; i++) {
                bArr[i] = bytes[i];
                bArr[i + 8] = (byte) (bytes[i] ^ -1);
            }
        }
        return HexUtil.bytesToHex(bArr);
    }

    public static String decryptHex(String str, String str2) {
        return bytesToHex(decryptCbc(hexToBytes(str), hexToBytes(str2)));
    }

    // Expands an 8, 16 or 24 byte key to a 24-byte triple-DES key.
    public static byte[] expandKey(byte[] bArr) {
        byte[] bArr2 = new byte[24];
        int i;
        if (bArr.length == 8) {
            for (i = 0; i < 8; i++) {
                bArr2[i] = bArr[i];
                bArr2[i + 8] = bArr[i];
                bArr2[i + 16] = bArr[i];
            }
        } else if (bArr.length == 16) {
            for (i = 0; i < 8; i++) {
                bArr2[i] = bArr[i];
                bArr2[i + 8] = bArr[i + 8];
                bArr2[i + 16] = bArr[i];
            }
        } else if (bArr.length == 24) {
            for (i = 0; i < 24; i++) {
                bArr2[i] = bArr[i];
            }
        }
        return bArr2;
    }

    // CBC decryption with a zero IV.
    public static byte[] decryptCbc(byte[] bArr, byte[] bArr2) {
        byte[] bArr3 = null;
        if (bArr.length % 8 != 0) {
            return bArr3;
        }
        try {
            byte[] key = expandKey(bArr2);
            byte[] bArr4 = new byte[bArr.length];
            DesCipher.crypt(1, bArr, bArr.length, key, bArr4, bArr.length);
            for (int i = 8; i < bArr.length; i++) {
                bArr4[i] = (byte) (bArr4[i] ^ bArr[i - 8]);
            }
            return bArr4;
        } catch (Exception e) {
            return bArr3;
        }
    }

    public static byte[] hexToBytes(String str) {
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < str.length(); i += 2) {
            bArr[i / 2] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
        }
        return bArr;
    }

    // CBC encryption with a zero IV.
    public static byte[] encryptCbc(byte[] bArr, byte[] bArr2) {
        byte[] bArr3 = null;
        if (bArr2 != null) {
            try {
                byte[] key = expandKey(bArr2);
                byte[] bArr4 = new byte[bArr.length];
                byte[] bArr5 = new byte[8];
                byte[] bArr6 = new byte[8];
                for (int i = 0; i < bArr.length; i += 8) {
                    for (int i2 = 0; i2 < 8; i2++) {
                        bArr5[i2] = (byte) (bArr[i + i2] ^ bArr6[i2]);
                    }
                    DesCipher.crypt(0, bArr5, 8, key, bArr6, 8);
                    for (int i3 = 0; i3 < 8; i3++) {
                        bArr4[i + i3] = bArr6[i3];
                    }
                }
                bArr3 = bArr4;
                return bArr3;
            } catch (Exception e) {
            }
        }
        return bArr3;
    }

    public static String bytesToHex(byte[] bArr) {
        int i = 0;
        if (bArr == null) {
            return "";
        }
        String str = "";
        while (i < bArr.length) {
            String half = EncodingUtil.newBuilder(str).append(Integer.toString((bArr[i] >> 4) & 15, 16)).toString();
            str = EncodingUtil.newBuilder(half).append(Integer.toString(bArr[i] & 15, 16)).toString();
            i++;
        }
        return str.toUpperCase(Locale.ROOT);
    }
}
