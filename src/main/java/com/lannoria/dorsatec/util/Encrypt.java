/*
 * Turns strings into AES-encrypted bytes and back, with UTF-8 text on both sides; each call builds
 * a fresh Cipher from the one key fixed in the constructor, and failures come back as null instead
 * of exceptions.
 */
package com.lannoria.dorsatec.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据的加密和解密, AES, 密钥由key的MD5得到
 */
public class Encrypt {

	private SecretKeySpec keySpec;

	public Encrypt(String key) {
		try {
			// MD5 always yields 16 bytes, so any key string gives a 128-bit AES key.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			keySpec = new SecretKeySpec(md5, "AES");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] encryptData(String data) {
		if (data == null) {
			return null;
		}
		try {
			return cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 空数据或无法解密时返回null
	 */
	public String decryptData(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, keySpec);
		return cipher;
	}
}
