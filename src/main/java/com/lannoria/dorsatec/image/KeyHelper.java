/*
 * decode returns its argument unchanged, so callers get back exactly the string they pass in.
 */
package com.lannoria.dorsatec.image;

public class KeyHelper {

	/**
	 * 隐藏的密钥不做解码, 原样返回
	 */
	public static String decode(String s) {
		return s;
	}
}
