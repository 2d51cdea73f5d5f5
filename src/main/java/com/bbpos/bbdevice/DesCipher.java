package com.bbpos.bbdevice;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES on whole 8-byte blocks, each block on its own (ECB); chaining is left to the callers.
 */
final class DesCipher {
    /**
     * Mode 0 encrypts and mode 1 decrypts the first length bytes of input under the 24-byte key
     * into output, which must hold outputLength of at least length bytes.
     */
    public static void crypt(int mode, byte[] input, int length, byte[] key, byte[] output, int outputLength) throws Exception {
        // With NoPadding, length must be a multiple of 8 or doFinal throws.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        // Any mode other than 0 decrypts.
        cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        cipher.doFinal(input, 0, length, output, 0);
    }
}
