/*
 * Works with day dates in yyyy-MM-dd form: formats today, and counts the whole days between two
 * such strings.
 */
package com.lannoria.shareAD.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd";

	/**
	 * 当前日期, 如 2012-05-01
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * 两个日期相差的天数 (date1 - date2)
	 */
	public static int getMargin(String date1, String date2) {
		// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
		// between callers.
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
		try {
			long margin = sdf.parse(date1).getTime() - sdf.parse(date2).getTime();
			// Rounding absorbs 23- or 25-hour days at clock changes; the 1st of March minus the
			// 27th of a 29-day February gives 3.
			return (int) Math.round(margin / (24 * 60 * 60 * 1000.0));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
