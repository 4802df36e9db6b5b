package com.lannoria.dorsatec;

/**
 * Stand-in for the push-ad SDK's constants (no push service here).
 */
public class AppConstants {

	public static final String alarmTitle = "预约提醒";
}
