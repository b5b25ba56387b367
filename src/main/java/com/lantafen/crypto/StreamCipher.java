package com.lantafen.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with PKCS5 padding over a stream; the key is 16 bytes (an MD5 digest). Reads length bytes
 * from in in bufferSize chunks, writes the result to out, then flushes and closes out.
 */
public class StreamCipher {

	public static void encrypt(InputStream in, int length, OutputStream out, byte[] key, int bufferSize)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		run(Cipher.ENCRYPT_MODE, in, length, out, key, bufferSize);
	}

	/**
	 * Throws BadPaddingException or IllegalBlockSizeException on data that was not encrypted
	 * with this key.
	 */
	public static void decrypt(InputStream in, int length, OutputStream out, byte[] key, int bufferSize)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		run(Cipher.DECRYPT_MODE, in, length, out, key, bufferSize);
	}

	private static void run(int mode, InputStream in, int length, OutputStream out, byte[] key, int bufferSize)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		try {
			byte[] buffer = new byte[bufferSize];
			int remaining = length;
			while (remaining > 0) {
				int n = in.read(buffer, 0, Math.min(bufferSize, remaining));
				if (n < 0) {
					break;
				}
				remaining -= n;
				byte[] part = cipher.update(buffer, 0, n);
				if (part != null) {
					out.write(part);
				}
			}
			out.write(cipher.doFinal());
			out.flush();
		} finally {
			out.close();
		}
	}
}
