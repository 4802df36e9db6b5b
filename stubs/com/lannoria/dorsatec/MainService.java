package com.lannoria.dorsatec;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the push-ad SDK's service. No push server exists, so the requests it takes (mode 2,
 * refresh; mode 10, alarm reported) are only logged; schedule sets one alarm per appointment.
 */
public class MainService extends Service {

	public static final String ACTION_REQUEST = "com.lannoria.dorsatec.push.REQUEST";
	private static final String TAG = "MainService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int mode = intent == null ? 0 : intent.getIntExtra("requestMode", 0);
		if (mode == 2) {
			Log.i(TAG, "refresh request");
		} else if (mode == 10) {
			Log.i(TAG, "alarm reported");
		}
		return START_NOT_STICKY;
	}

	public static void schedule(Context context, List<Appointment> appointments) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (Appointment appointment : appointments) {
			Intent intent = new Intent(MainReceiver.ACTION_ALARM);
			intent.setPackage(context.getPackageName());
			intent.putExtra(MainReceiver.EXTRA_KEY, appointment.key);
			PendingIntent pi = PendingIntent.getBroadcast(context, appointment.key.hashCode(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			am.set(AlarmManager.RTC_WAKEUP, appointment.time, pi);
		}
	}
}
