/*
 * Reads app string resources and turns two of them into a flag and a day count used for ad timing.
 */
package com.lannoria.shareAD.util;

import android.content.Context;

import com.lannoria.shareAD.R;

public class ResourceAccessor {

	public static String getPackageName(Context context) {
		return context.getString(R.string.PACKAGE_NAME);
	}

	public static String getAppFrom(Context context) {
		return context.getString(R.string.appFrom);
	}
	
	public static String getWAPS_PID(Context context) {
		return context.getString(R.string.WAPS_PID);
	}
	
	public static boolean getIsFirstDateShow(Context context) {
		String is = context.getString(R.string.isFirstDateShow);
		boolean isFirst = false;
		// Empty text or "true" gives true; any other text, such as "false", gives false.
		if (is == null || is.equals("") || is.equals("true")) {
			isFirst = true;
		} else {
			isFirst = false;
		}
		return isFirst;
	}
	
	public static int getShowDate(Context context) {
		String date = context.getString(R.string.showDate);
		int showdate = 1;
		// An empty resource keeps the default 1; non-numeric text throws NumberFormatException.
		if (date != null && !date.equals(""))
			showdate = Integer.valueOf(date);
		return showdate;
	}

}
