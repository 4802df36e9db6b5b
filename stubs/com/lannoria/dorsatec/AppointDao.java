package com.lannoria.dorsatec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push-ad SDK's appointment store. Each appointment is a file
 * <data dir>/<account>/<key>.appoint; an index in the preferences maps a key to its account. A
 * file "wifi" in the account's folder marks an appointment that waits for wifi.
 */
public class AppointDao {

	private static final String INDEX = "appoint_index";
	private static final String WIFI = "wifi";

	private static File accountDir(Context context, String account) {
		return new File(context.getApplicationInfo().dataDir, account);
	}

	private static SharedPreferences index(Context context) {
		return context.getSharedPreferences(INDEX, Context.MODE_PRIVATE);
	}

	public static String getFileName(Appointment appointment) {
		return appointment.key + ".appoint";
	}

	public static Appointment findAppointment(Context context, String key) {
		String account = index(context).getString(key, null);
		if (account == null) {
			return null;
		}
		return read(new File(accountDir(context, account), key + ".appoint"));
	}

	public static void updateAppointment(Context context, Appointment appointment) {
		File dir = accountDir(context, appointment.account);
		dir.mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir,
					getFileName(appointment))));
			out.writeObject(appointment);
			out.close();
			index(context).edit().putString(appointment.key, appointment.account).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<Appointment> loadAll(Context context) {
		List<Appointment> list = new ArrayList<Appointment>();
		for (String key : index(context).getAll().keySet()) {
			Appointment appointment = findAppointment(context, key);
			if (appointment != null) {
				list.add(appointment);
			}
		}
		return list;
	}

	public static Intent getNotifyIntent(Context context, String key) {
		Appointment appointment = findAppointment(context, key);
		if (appointment == null || appointment.notifyUri == null) {
			return null;
		}
		try {
			return Intent.parseUri(appointment.notifyUri, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Whether the account's file is there and, when read is true, holds an appointment.
	 */
	public static boolean checkFile(Context context, String fileName, String account, boolean read) {
		File file = new File(accountDir(context, account), fileName);
		return file.isFile() && (!read || read(file) != null);
	}

	public static boolean hasWifiAppoint(Context context, String account) {
		return new File(accountDir(context, account), WIFI).exists();
	}

	public static void clearWifiAppoint(Context context, String account) {
		new File(accountDir(context, account), WIFI).delete();
	}

	private static Appointment read(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (Appointment) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
