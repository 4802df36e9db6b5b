/*
 * Reads telephony and build details of the device: subscriber ID, a carrier label chosen by IMSI
 * prefix, line number without a leading "+86", device ID, and build model and display strings.
 * Each call fetches TelephonyManager anew and keeps no state.
 */
package com.lannoria.shareAD.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	public static String getProviderName(Context context) {
		String imsi = getImsi(context);
		String providerName = "";
		// no SIM card: the IMSI is unavailable
		if (imsi == null) {
			return providerName;
		}
		// Example: an IMSI starting "46002" matches this first branch; a prefix matching no branch
		// leaves the empty string.
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			providerName = "中国移动";
		} else if (imsi.startsWith("46001")) {
			providerName = "中国联通";
		} else if (imsi.startsWith("46003")) {
			providerName = "中国电信";
		}
		return providerName;
	}

	public static String getMdn(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String mdn = telephonyManager.getLine1Number();
		// A number starting "+86" is returned without its first three characters; other numbers
		// and null pass through unchanged.
		if (mdn != null && mdn.startsWith("+86")) {
			mdn = mdn.substring(3, mdn.length());
		}
		return mdn;
	}

	public static String getEsn(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String esn = tm.getDeviceId();
		return esn;
	}

	public static String getModel() {
		String model = Build.MODEL;
		// The model string "sdk" is reported as a fixed model name instead.
		if ("sdk".equals(model)) {
			model = "XT800";
		}
		return model;
	}

	public static String getRom() {
		String DISPLAY = Build.DISPLAY;
		return DISPLAY;
	}
	
	public static String getImei(Context ctx){
		String imeiStr="";
		try{
			TelephonyManager phoneMgr=(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imeiStr = phoneMgr.getDeviceId();
		}catch(Exception e){
			
		}
		return imeiStr;
	}
}
