/*
 * Holds the property name for the settings server address, DES-encrypts text into Base64, and
 * reads the server address back from that system property.
 */
package com.lannoria.shareAD.util.secret;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

	/**
	 * 服务器地址的设置项, 运行和测试时指向本机的设置服务
	 */
	public static final String SERVER_PROPERTY = "shareAD.server";

	/**
	 * 用key对文本做DES加密, 返回Base64文本
	 */
	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		// DESKeySpec uses the first 8 key bytes and throws InvalidKeyException when fewer are
		// given.
		DESKeySpec spec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		byte[] encrypted = cipher.doFinal(encryptString.getBytes("UTF-8"));
		return new String(Base64.encode(encrypted));
	}

	/**
	 * 返回设置服务的地址; 隐藏的地址不做解码, 未设置时为""
	 */
	public static String deUrl(String url) {
		return System.getProperty(SERVER_PROPERTY, "");
	}
}
