package com.lannoria.dorsatec;

import java.io.Serializable;

/**
 * Stand-in for the push-ad SDK's appointment: one alarm for an account at a time.
 */
public class Appointment implements Serializable {

	private static final long serialVersionUID = 1L;

	public String key;
	public String account;
	public long time;
	public Integer status = 0;
	/** The Intent (as Intent.toUri) that the notification opens, or null. */
	public String notifyUri;
}
