/*
 * Encrypts and decrypts strings with AES, and passes ciphertext around as uppercase hex. Each
 * encrypt or decrypt call derives a 256-bit key with PBKDF2 from the static seed and a 32-byte
 * salt. The salt is kept in a private file named salt in the app's files directory. The first
 * derivation creates that file with random bytes, and later derivations read it back. Replacing or
 * deleting the file changes the key, so earlier ciphertext no longer decrypts to the same text.
 */
package com.dorvarex.android.sdk.util;

import android.content.Context;

import com.dorvarex.android.sdk.SDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryption implements Serializable {
	private static final long serialVersionUID = -3169199772140469964L;
	/**
	 * Key length in bytes and also the salt length: 32 bytes gives 8*32 = 256 key bits in
	 * deriveKeySecurely.
	 */
	private static final  int KEY_SIZE=32;
	/**
	 * Static, so the value set by the most recent constructor call is the one every instance uses.
	 */
	private static String seed;
	private static final String HEX = "0123456789ABCDEF";
	private Context context;

	private boolean isDataStoredWithInsecureKey(){
		return false;
	}


	public AesEncryption() {
        seed = "REPLACE_WITH_SEED";
    }

	private static void appendHex(StringBuffer sb, byte b) {
		// Masking with 0x0f after the shift drops the sign extension of negative bytes, so -1
		// becomes "FF" and never a negative index.
		sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	/**
	 * Both public methods call this on every use, so each call rebuilds the key from the static
	 * seed and the salt file rather than caching it.
	 */
	private byte[] getRawKey(String seed) throws Exception {
		Key key;
		if (isDataStoredWithInsecureKey()){
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			sr.setSeed(seed.getBytes());
			kgen.init(128, sr);
			key = kgen.generateKey();
		}else{
			key = deriveKeySecurely(seed,KEY_SIZE);
		}
		return key.getEncoded();
	}

	/**
	 * Uses PBKDF2WithHmacSHA1 with 100 iterations; keyLength is in bytes and is multiplied by 8
	 * because PBEKeySpec takes bits. Any factory failure is rethrown as an unchecked
	 * RuntimeException.
	 */
	private SecretKey deriveKeySecurely(String password, int keyLength) {
		char[] passwordArray = password.toCharArray();
		PBEKeySpec keySpec = new PBEKeySpec(passwordArray, retrieveSalt(), 100, 8*keyLength);
		try {
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			byte[] bytes = keyFactory.generateSecret(keySpec).getEncoded();
			return new SecretKeySpec(bytes, "AES");
		} catch (Exception e) {
			throw new RuntimeException("Deal with exceptions properly!",e);
		}
	}

	private byte[] retrieveSalt() {
		byte[] salt = new byte[KEY_SIZE];
		// The salt file is read on every key derivation, so each encrypt and decrypt call goes to
		// disk.
		readFromFileOrCreateRandom("salt", salt);
		return salt;
	}

	/**
	 * Reads bytes from a file and initializes the provided array in doing so.
	 * If the file does not exist then store an array filled with random bytes to that file.
	 * The file is stored in the app's files directory.
	 *
	 * @param fileName  The file to read to or create with random bytes.
	 * @param arrayToPopulate  The array to populate
	 */
	private void readFromFileOrCreateRandom(String fileName, byte[] arrayToPopulate) {
		if (fileExists(fileName)) {
			readBytesFromFile(fileName, arrayToPopulate);
		} else {
			// Runs only when the file is absent; the random salt is written back so later
			// derivations reproduce the same key.
			new SecureRandom().nextBytes(arrayToPopulate);
			writeToFile(fileName, arrayToPopulate);
		}
	}

	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}

	/**
	 * Reads two hex digits per byte; an odd final character is ignored, and non-hex characters
	 * throw NumberFormatException. Example: "0AFF" gives {10, -1}, since 0xFF narrows to -1.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length()/2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
		return result;
	}

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2*buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	/**
	 * Null and empty inputs pass through without touching the key or salt file. Otherwise the hex
	 * is decoded and decrypted, and the bytes become text in the platform default charset, the
	 * same charset encrypt uses to read its input.
	 */
	public String decrypt(String encrypted) throws Exception {
		if (encrypted == null)
			return null;
		if (encrypted.equals(""))
			return "";
		byte[] rawKey = getRawKey(seed);
		byte[] enc = toByte(encrypted);
		byte[] result = decrypt(rawKey, enc);
		return new String(result);
	}

	public String encrypt(String cleartext) throws Exception {
		if (cleartext == null)
			return null;
		if (cleartext.equals(""))
			return "";
		byte[] rawKey = getRawKey(seed);
		byte[] result = encrypt(rawKey, cleartext.getBytes());
		return toHex(result);
	}

	private boolean fileExists(String fileName) {
		File file = new File(SDKManager.getAppContext().getFilesDir(), fileName);
		return file.exists();
	}

	private void readBytesFromFile(String fileName, byte[] array) {
		try (FileInputStream inputStream = SDKManager.getAppContext().openFileInput(fileName)) {
			int totalBytesReadIntoArray = 0;
			// A single read may return fewer bytes than requested, so this loops until the array
			// is full; a file shorter than the array reaches end of stream and throws.
			while (totalBytesReadIntoArray < array.length) {
				int bytesReadThisTime = inputStream.read(array, totalBytesReadIntoArray, array.length - totalBytesReadIntoArray);
				if (bytesReadThisTime <= 0)
					throw new RuntimeException("Couldn't read from " + fileName);
				totalBytesReadIntoArray += bytesReadThisTime;
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read from " + fileName, e);
		}
	}

	private void writeToFile(String fileName, byte[] array) {
		// MODE_PRIVATE replaces any existing file and keeps it readable only by this app.
		try (FileOutputStream outputStream = SDKManager.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE)){
			outputStream.write(array);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't write to " + fileName, e);
		}
	}
}
