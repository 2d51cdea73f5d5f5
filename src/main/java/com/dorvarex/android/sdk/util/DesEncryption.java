package com.dorvarex.android.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stream encryption with DES in CBC mode and PKCS5 padding. Both ciphers use the given key and the
 * same fixed IV, so output can only be decrypted by an instance built with the same key.
 */
public class DesEncryption {
	// Buffer used to transport the bytes from one stream to another
	byte[] buf = new byte[1024];
	/**
	 * The shared buf means one instance must not run encrypt and decrypt at the same time.
	 */
	Cipher ecipher;
	Cipher dcipher;

	public DesEncryption(SecretKey key) {
		// Create an 8-byte initialization vector
		byte[] iv = new byte[]{
				(byte) 0x8E, 0x12, 0x39, (byte) 0x9C,
				0x07, 0x72, 0x6F, 0x5A
		};
		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

		// Init failures are swallowed here, so a bad key only surfaces when encrypt or decrypt
		// first uses the cipher.
		try {
			ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			// CBC requires an initialization vector
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

		} catch (InvalidAlgorithmParameterException e) {

		} catch (NoSuchPaddingException e) {

		} catch (NoSuchAlgorithmException e) {

		} catch (InvalidKeyException e) {

		}
	}

	/**
	 * Decrypts everything from one stream to another.
	 */
	public void decrypt(InputStream in, OutputStream out) {
		try {
			// Bytes read from in will be decrypted
			in = new CipherInputStream(in, dcipher);
			while (true) {
				int count = in.read(buf);
				if (count < 0)
					break;
				out.write(buf, 0, count);
			}
			// The caller's output stream is closed on both success and failure.
			out.close();

		} catch (IOException e) {
			try {
				out.close();
			} catch (IOException ignored) {
			}
			throw new RuntimeException("Decryption failed", e);
		}
	}

	/**
	 * Encrypts everything from one stream to another.
	 */
	public void encrypt(InputStream in, OutputStream out) {
		try {
			// Bytes written to out will be encrypted
			out = new CipherOutputStream(out, ecipher);
			// Read in the cleartext bytes and write to out to encrypt
			while (true) {
				int count = in.read(buf);
				if (count < 0)
					break;
				out.write(buf, 0, count);
			}
			// Closing the CipherOutputStream writes the final padded block and also closes the
			// underlying stream. Without it the last block is lost.
			out.close();
		} catch (IOException e) {
			try {
				out.close();
			} catch (IOException ignored) {
			}
			throw new RuntimeException("Encryption failed", e);
		}
	}
}
