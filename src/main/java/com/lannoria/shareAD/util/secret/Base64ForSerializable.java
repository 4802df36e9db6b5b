/*
 * Pass-through to android.util.Base64 encode and decode, with the caller choosing the flags; both
 * methods return the library's result unchanged.
 */
package com.lannoria.shareAD.util.secret;

import android.util.Base64;

/**
 * 序列化对象的Base64编码, flags同android.util.Base64
 */
public class Base64ForSerializable {

	public static byte[] encode(byte[] data, int flags) {
		return Base64.encode(data, flags);
	}

	public static byte[] decode(byte[] data, int flags) {
		return Base64.decode(data, flags);
	}
}
